/*
 * Transformable object that owns a new Geometry and draws through the inherited transform update;
 * compareTo returns 0 for every pair, so all objects compare as equal.
 */
package com.alnenia.GLRenderLayout;

import android.support.annotation.NonNull;

import com.alnenia.GLRenderLayout.graphics.Geometry;

public class Object3D extends ATransformable3D implements Comparable<Object3D> {

    protected Geometry mGeometry;

    public Object3D() {
        mGeometry = new Geometry();
    }

    @Override
    public void drawView(){
        super.drawView();
    }

    @Override
    public int compareTo(@NonNull Object3D object3D) {
        return 0;
    }
}
