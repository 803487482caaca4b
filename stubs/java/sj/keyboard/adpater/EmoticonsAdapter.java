/* Stand-in for the XhsEmoticonsKeyboard library (com.github.w446108264:XhsEmoticonsKeyboard), which no registry serves. */
package sj.keyboard.adpater;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import sj.keyboard.data.EmoticonPageEntity;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.interfaces.EmoticonDisplayListener;

/**
 * The cells of one emoticon page: its emoticons, then the delete button where the page's status
 * puts it. The display listener fills each cell and wires its clicks.
 */
public class EmoticonsAdapter<T> extends BaseAdapter {

    private final Context context;
    private final EmoticonPageEntity<T> page;
    private final int itemHeight;
    private EmoticonDisplayListener displayListener;

    /** The display listener draws the cells and wires their clicks, so onEmoticonClickListener goes unused. */
    public EmoticonsAdapter(Context context, EmoticonPageEntity emoticonPageEntity, EmoticonClickListener onEmoticonClickListener) {
        this.context = context;
        this.page = emoticonPageEntity;
        this.itemHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnDisPlayListener(EmoticonDisplayListener displayListener) {
        this.displayListener = displayListener;
    }

    @Override
    public int getCount() {
        int size = page.getEmoticonList().size();
        switch (page.getDelBtnStatus()) {
            case FOLLOW:
                return size + 1;
            case LAST:
                return page.getLine() * page.getRow();
            default:
                return size;
        }
    }

    @Override
    public Object getItem(int position) {
        return position < page.getEmoticonList().size() ? page.getEmoticonList().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private boolean isDelBtn(int position) {
        switch (page.getDelBtnStatus()) {
            case FOLLOW:
                return position == page.getEmoticonList().size();
            case LAST:
                return position == getCount() - 1;
            default:
                return false;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder(context, itemHeight);
            convertView = viewHolder.rootView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (displayListener != null) {
            displayListener.onBindView(position, parent, viewHolder, getItem(position), isDelBtn(position));
        }
        return convertView;
    }

    /** A cell: rootView holds ly_root, which holds the emoticon's image. */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout ly_root;
        public ImageView iv_emoticon;

        ViewHolder(Context context, int height) {
            FrameLayout cell = new FrameLayout(context);
            cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
            ly_root = new LinearLayout(context);
            ly_root.setGravity(Gravity.CENTER);
            int pad = height / 6;
            ly_root.setPadding(pad, pad, pad, pad);
            iv_emoticon = new ImageView(context);
            iv_emoticon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ly_root.addView(iv_emoticon, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            cell.addView(ly_root, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            rootView = cell;
        }
    }
}
