/*
 * Builds an AppInstance from a FirebaseApp and an Android Context on each get call, pairing the
 * context with a string read from the app.
 */
package o;

import android.content.Context;

import com.google.firebase.FirebaseApp;

public final class AppInstanceProvider implements ValueProvider {
  private FirebaseApp app;
  
  private Context context;
  
  public AppInstanceProvider(FirebaseApp paramFirebaseApp, Context paramContext) {
    this.app = paramFirebaseApp;
    this.context = paramContext;
  }
  
  @Override
  public final Object get() {
    FirebaseApp firebaseApp = this.app;
    Context context1 = this.context;
    String str = firebaseApp.write();
    firebaseApp.write_3.RemoteActionCompatParcelizer(ComponentDependency.class);
    // A new AppInstance is created on every call, and nothing is cached between calls.
    return new AppInstance(context1, str);
  }
}
