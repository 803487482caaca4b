package com.bumptech.glide.transform;

import com.bumptech.glide.d.b.k;

import java.util.Arrays;
import java.util.Collection;

/**
 * A transformation that applies one or more transformations to a resource in order, using the result of the previous
 * transformation for each application.
 *
 * @param <T> The type of {@link com.bumptech.glide.d.b.k} that will be transformed.
 */
public class MultiTransformation<T> implements Transformation<T> {
    private final Collection<? extends Transformation<T>> transformations;
    private String cachedId;

    @SafeVarargs
    public MultiTransformation(Transformation<T> ... transformations) {
        if (transformations.length < 1) {
            throw new IllegalArgumentException("MultiTransformation must contain at least one Transformation");
        }
        this.transformations = Arrays.asList(transformations);
    }

    @Override
    public k<T> transform(k<T> resource, int outWidth, int outHeight) {
        k<T> previous = resource;
        for (Transformation<T> transformation : transformations) {
            k<T> transformed = transformation.transform(previous, outWidth, outHeight);

            if (previous != null) {
                if (!previous.equals(resource)
                        && !previous.equals(transformed)) {
                    previous.d();
                }
            }
            previous = transformed;
        }
        return previous;
    }

    @Override
    public String getId() {
        if (cachedId == null) {
            final StringBuilder sb = new StringBuilder();
            for (Transformation<T> transformation : transformations) {
                sb.append(transformation.getId());
            }
            cachedId = sb.toString();
        }
        return cachedId;
    }
}
