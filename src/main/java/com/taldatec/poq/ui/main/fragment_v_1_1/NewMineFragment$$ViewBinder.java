/*
 * Fills the two view fields of a NewMineFragment from its layout. bind looks up the recycler view
 * and the shoot-hint image by id and casts each into the target's field, and unbind sets both
 * fields back to null so the target no longer holds them.
 */
package com.taldatec.poq.ui.main.fragment_v_1_1;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.taldatec.poq.R;

public class NewMineFragment$$ViewBinder<T extends NewMineFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The description string names the field in the error raised when the id is absent from
        // the layout.
        target.mRecyclerView = (IRecyclerView) finder.castView((View) finder.findRequiredView(source,
                R.id.recyclerview, "field 'mRecyclerView'"), R.id.recyclerview, "field 'mRecyclerView'");

        target.mImageView = (ImageView) finder.castView((View) finder.findRequiredView(source,
                R.id.iv_mine_to_shot, "field 'mImageView'"), R.id.iv_mine_to_shot, "field 'mImageView'");

    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
        target.mImageView = null;
    }
}
