/*
 * Callable that resolves each intent in a list through IntentResolver and joins all results into
 * one list. It emits that list as a single item of an Observable.
 */
package o;

import android.content.Context;
import android.content.Intent;

import com.pspdfkit.internal.ik;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public final class ViewIntentsTask implements Callable
{

	private List intents;
	private Context context;

	@Override
	public final Object call() {
		final Context context = this.context;
		final List list = this.intents;
		// Each argument is passed to ik.a with its name before use.
		ik.a(context, "context");
		ik.a((Object)list, "intents");
		// Results keep the order of the intents, and duplicates across intents are not removed. An
		// empty intent list yields an Observable holding an empty list.
		final ArrayList list2 = new ArrayList();
		final Iterator<Intent> iterator = list.iterator();
		while (iterator.hasNext()) {
			list2.addAll(IntentResolver.resolve(context, iterator.next()));
		}
		return Observable.just(list2);
	}

	public ViewIntentsTask(final Context context, final List intents) {
		this.context = context;
		this.intents = intents;
	}
}
