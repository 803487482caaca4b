/*
 * Material type with only an empty no-argument constructor and no state.
 */
package com.alnenia.GLRenderLayout.Materials;

public class Material {
    public Material(){

    }
}
