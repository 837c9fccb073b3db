/*
 * Chains several transformations into one. transform feeds each step's output into the next step,
 * recycles intermediate resources that are no longer needed, and returns the last result.
 * Equality, the hash code and the disk cache key all come from the ordered list of steps. As a
 * result, two chains with the same steps in the same order are equal and produce the same cache
 * key.
 */
package o;

import android.content.Context;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public final class MultiTransformation<T> implements Transformation<T> {
  private final Collection<? extends Transformation<T>> transformations;

  @SafeVarargs
  public MultiTransformation(Transformation<T>... transformations) {
    this.transformations = Arrays.asList(transformations);
  }

  @Override
  public Resource<T> transform(
      Context context, Resource<T> previous, int outputWidth, int outputHeight) {
    Iterator<? extends Transformation<T>> iterator = this.transformations.iterator();
    Resource<T> toTransform = previous;
    while (iterator.hasNext()) {
      Resource<T> transformed = iterator.next().transform(context, toTransform, outputWidth, outputHeight);
      // Only an intermediate result is recycled, never the caller's input and never a resource
      // that a step returned unchanged. For example, with steps A and B, A's output is recycled
      // once B returns a different resource.
      if (toTransform != null && !toTransform.equals(previous) && !toTransform.equals(transformed)) {
        toTransform.recycle();
      }
      toTransform = transformed;
    }
    // With no steps, the loop never runs and the caller's resource comes back unchanged.
    return toTransform;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof MultiTransformation) {
      MultiTransformation<?> that = (MultiTransformation<?>) o;
      return transformations.equals(that.transformations);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return transformations.hashCode();
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    for (Transformation<T> transformation : transformations) {
      transformation.updateDiskCacheKey(messageDigest);
    }
  }
}
