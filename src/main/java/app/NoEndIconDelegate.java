/*
 * An end-icon delegate built with drawable id 0. Its initialize sets the layout's end-icon click
 * listener, drawable and content description to null.
 */
package app;

import com.google.android.material.textfield.TextInputLayout;

public final class NoEndIconDelegate extends EndIconDelegate {
   
   public NoEndIconDelegate(TextInputLayout textInputLayout) {
      super(textInputLayout, 0);
   }
   
   @Override
   void initialize() {
      textInputLayout.setEndIconOnClickListener(null);
      textInputLayout.setEndIconDrawable(null);
      textInputLayout.setEndIconContentDescription(null);
   }
}
