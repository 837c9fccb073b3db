/*
 * Turns the end icon into a checkable toggle that switches the EditText between hidden text, under
 * PasswordTransformationMethod, and plain text. initialize sets the icon and description,
 * registers this object as the click handler and on two listener lists of the layout, and hides
 * text for password input types. The checked state is set so that it is true exactly when no
 * password transformation is installed. This happens whenever the one-argument callback runs and
 * again before each text change.
 */
package app;

import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

public final class PasswordToggleEndIconDelegate extends EndIconDelegate implements TextInputLayout.RemoteActionCompatParcelizer,
      TextInputLayout.read, View.OnClickListener {
   /**
    * Syncs the checked state again before every edit, from the transformation on the layout's
    * current edit text.
    */
   final TextWatcher textWatcher = new TextWatcherAdapter() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         EditText editText = textInputLayout.AudioAttributesImplBaseParcelizer_2;
         endIconButton.setChecked(!(editText != null
               && editText.getTransformationMethod() instanceof PasswordTransformationMethod));
      }
   };
   /**
    * Both listener fields are this same object, so one instance is added to two different lists on
    * the layout.
    */
   private final TextInputLayout.RemoteActionCompatParcelizer endIconChangedListener =
         this;
   private final TextInputLayout.read attachStateListener = this;
   
   public PasswordToggleEndIconDelegate(TextInputLayout textInputLayout, int endIconDrawable) {
      super(textInputLayout, endIconDrawable);
   }
   
   @Override
   void initialize() {
      // A drawable id of 0 picks the default eye drawable. Any other id is used as given.
      textInputLayout.setEndIconDrawable(
            endIconDrawableId == 0 ? com.prirero.reraa17.R.drawable.design_password_eye : endIconDrawableId);
      textInputLayout.setEndIconContentDescription(
            textInputLayout.getResources().getText(com.prirero.reraa17.R.string.password_toggle_content_description));
   
      textInputLayout.setEndIconOnClickListener(this);
      textInputLayout.MediaBrowserCompat$ItemReceiver.add(endIconChangedListener);
      // If an edit text already exists, the one-argument callback runs at once, so the watcher and
      // the checked state are set up without waiting.
      if (textInputLayout.AudioAttributesImplBaseParcelizer_2 != null) {
         endIconChangedListener.IconCompatParcelizer(textInputLayout);
      }
      textInputLayout.RatingCompat.add(attachStateListener);
   
      // Password input types start with their text hidden.
      EditText editText = textInputLayout.AudioAttributesImplBaseParcelizer_2;
      // Compares the edit text's whole input type for equality with each of four password
      // variation constants.
      boolean isPasswordTextType =
            editText != null
                  && (editText.getInputType() == InputType.TYPE_NUMBER_VARIATION_PASSWORD
                  || editText.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD
                  || editText.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                  || editText.getInputType() == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
      if (isPasswordTextType) {
         editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
      }
   }
   
   /**
    * Shows the icon as checkable, syncs its checked state and attaches the text watcher. Removing
    * the watcher before adding it again keeps repeated calls from adding duplicates. This method
    * reads layout's edit text without a null check.
    */
   @Override
   public void IconCompatParcelizer(TextInputLayout layout) {
      EditText editText = layout.AudioAttributesImplBaseParcelizer_2;
      layout.setEndIconVisible(true);
      layout.setEndIconCheckable(true);
      EditText currentEditText = textInputLayout.AudioAttributesImplBaseParcelizer_2;
      endIconButton.setChecked(!(currentEditText != null
            && currentEditText.getTransformationMethod() instanceof PasswordTransformationMethod));
      editText.removeTextChangedListener(textWatcher);
      editText.addTextChangedListener(textWatcher);
   }
   
   @Override
   public void IconCompatParcelizer(TextInputLayout layout, int endIconMode) {
      EditText editText = layout.AudioAttributesImplBaseParcelizer_2;
      // Acts only when the mode argument is 1 and an edit text exists. It hides the text and posts
      // a TransformationRunnable to the edit text's queue.
      if (editText != null && endIconMode == 1) {
         editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
         editText.post(new TransformationRunnable(this, editText));
      }
   }
   
   @Override
   public void onClick(View v) {
      EditText editText = textInputLayout.AudioAttributesImplBaseParcelizer_2;
      if (editText == null) {
         return;
      }
   
      // Keep the cursor position if possible.
      int selection = editText.getSelectionEnd();
      EditText currentEditText = textInputLayout.AudioAttributesImplBaseParcelizer_2;
      // If a password transformation is installed, it is removed so the text shows. Otherwise one
      // is installed so the text is hidden.
      if (currentEditText != null
            && currentEditText.getTransformationMethod() instanceof PasswordTransformationMethod) {
         editText.setTransformationMethod(null);
      } else {
         editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
      }
   
      // getSelectionEnd returns -1 when there is no selection, and then the cursor is left alone.
      // Otherwise the cursor goes back to where it was before the swap.
      if (selection >= 0) {
         editText.setSelection(selection);
      }
      textInputLayout.RemoteActionCompatParcelizer(textInputLayout.MediaBrowserCompat$MediaItem,
            textInputLayout.MediaMetadataCompat);
   }
}
