/*
 * Chains transformations: each one receives the previous one's output, with the caller's resource
 * feeding the first, and the last output is returned. Intermediate resources are recycled once
 * they are replaced, and the combined id is the concatenation of every member's id, built on the
 * first call and then reused.
 */
package com.bumptech.glide.transform;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

import java.util.Arrays;
import java.util.Collection;

/**
 * A transformation that applies one or more transformations to a resource in order, using the result of the previous
 * transformation for each application.
 *
 * @param <T> The type of {@link com.bumptech.glide.load.engine.Resource} that will be transformed.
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
    public Resource<T> transform(Resource<T> resource, int outWidth, int outHeight) {
        Resource<T> previous = resource;
        // Example with input A, a first transformation giving B and a second giving C: on the
        // second pass previous is B, which equals neither A nor C, so B is recycled and C is
        // returned; the caller's input and a resource returned unchanged are not recycled.
        for (Transformation<T> transformation : transformations) {
            Resource<T> transformed = transformation.transform(previous, outWidth, outHeight);

            if (previous != null) {
                if (!previous.equals(resource)
                        && !previous.equals(transformed)) {
                    previous.recycle();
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
