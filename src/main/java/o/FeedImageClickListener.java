/*
 * Handles a tap on a feed image by either opening the feed's player or navigating to a full-screen
 * image screen, depending on a flag fixed at construction. All four values are set once in the
 * constructor and read on each click. The hosting activity is looked up from the clicked view, and
 * the click does nothing if no activity is found.
 */
package o;

import android.view.View;

import com.prirero.android.PrireRoActivity;
import com.prirero.android.fragments.feed.FullscreenImageFragment;
import com.prirero.android.helpers.FeedHelper;
import androidx.navigation.Navigation;
import common.FeedViewsKt;

public final class FeedImageClickListener implements View.OnClickListener
{
    private boolean openInFeed;
    private String feedId;
    private String feedUrl;
    private String imageUrl;

    @Override
    public final void onClick( final View view )
    {
        final boolean openInFeed = this.openInFeed;
        final String feedId = this.feedId;
        final String feedUrl = this.feedUrl;
        final String imageUrl = this.imageUrl;
        final PrireRoActivity activity = FeedViewsKt.getPrireRoActivity( view );
        if ( activity != null )
        {
            // When openInFeed is true, only feedId and feedUrl are used and imageUrl is ignored;
            // when it is false, only imageUrl goes into the navigation arguments.
            if ( openInFeed )
            {
                FeedHelper.openPlayer( activity, feedId, feedUrl );
                return;
            }
            // Navigates with no NavOptions and no navigator extras.
            Navigation.findNavController( view ).navigate( com.prirero.reraa17.R.id.to_fragment_fullscreen_image, FullscreenImageFragment.fullscreenArgs( imageUrl ), null, null );
        }
    }

    public FeedImageClickListener( final boolean openInFeed, final String feedId, final String feedUrl, final String imageUrl )
    {
        this.openInFeed = openInFeed;
        this.feedId = feedId;
        this.feedUrl = feedUrl;
        this.imageUrl = imageUrl;
    }
}
