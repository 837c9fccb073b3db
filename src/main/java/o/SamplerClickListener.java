/*
 * Click listener that calls the static RateBasedSampler.toggle on the sampler given at
 * construction each time its view is clicked.
 */
package o;

import android.view.View;

public final class SamplerClickListener implements View.OnClickListener {
    private final RateBasedSampler sampler;

    public SamplerClickListener(RateBasedSampler rateBasedSampler) {
        this.sampler = rateBasedSampler;
    }

    @Override
    public final void onClick(View view) {
        RateBasedSampler.toggle(this.sampler);
    }
}
