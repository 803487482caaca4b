/*
 * Builds the emoticon keyboard and connects it to text fields and views. setupKeyboard turns
 * EmoticonTable.EMOTICON_DATA into one page set whose grids come from createPageViewFactory and
 * whose cells are drawn by createItemRenderer. A tapped cell goes through the renderer to an
 * EmoticonClickListener, such as the one from createItemClickListener, which inserts the
 * emoticon's content or sends a backspace into an EditText. addEmoticonWatcher and setEmoticonText
 * hand tag-to-image conversion to EmoticonWatcher, for edited text and displayed text
 * respectively.
 */
package com.taldatec.poq.view.emoticon;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.taldatec.poq.R;

import java.io.IOException;

import sj.keyboard.widget.EmoticonPageView;
import sj.keyboard.widget.EmoticonsEditText;

public class EmoticonHelper {

    /**
     * getKeyboard returns this instance when it is non-null, instead of building a new adapter.
     */
    private static sj.keyboard.adpater.PageSetAdapter sharedKeyboard;

    public static void addEmoticonWatcher(EmoticonsEditText mEtChat) {
        mEtChat.addEmoticonFilter(new EmoticonWatcher());
    }

    public static sj.keyboard.interfaces.EmoticonClickListener createItemClickListener(final EditText editText) {
        return new sj.keyboard.interfaces.EmoticonClickListener() {
            @Override
            public void onEmoticonClick(Object bean, int itemType, boolean isDelBtn) {
                // The delete cell acts as one backspace. Otherwise the text changes only for a
                // non-null EmoticonEntity of type ITEM_TYPE_EMOTICON with non-empty content.
                if(isDelBtn){
                    sendBackspace(editText);
                }else {
                    if (bean == null) {
                        return;
                    }
                    if (itemType == EmoticonType.ITEM_TYPE_EMOTICON) {
                        String content = null;
                        if (bean instanceof sj.keyboard.data.EmoticonEntity) {
                            content = ((sj.keyboard.data.EmoticonEntity) bean).getContent();
                        }
                        if (!TextUtils.isEmpty(content)) {
                            // The content is inserted at the selection start, so with a selection
                            // it goes in front of the selected text and nothing is replaced.
                            int index = editText.getSelectionStart();
                            Editable editable = editText.getText();
                            editable.insert(index, content);
                        }
                    }
                }
            }
        };
    }

    public static sj.keyboard.adpater.PageSetAdapter getKeyboard(Context context, sj.keyboard.interfaces.EmoticonClickListener listener) {
        sj.keyboard.adpater.PageSetAdapter mKeyboard;
        if (EmoticonHelper.sharedKeyboard != null) {
            mKeyboard = EmoticonHelper.sharedKeyboard;
        } else {
            mKeyboard = new sj.keyboard.adpater.PageSetAdapter();
            // Setup gets the application context, so the EmoticonsAdapter made for each page
            // receives it rather than the caller's context.
            setupKeyboard(context.getApplicationContext(), mKeyboard, listener);
        }
        return mKeyboard;
    }

    public static void setupKeyboard(Context context, sj.keyboard.adpater.PageSetAdapter mKeyboard, sj.keyboard.interfaces.EmoticonClickListener listener) {
        // A single page set. setRow(7) becomes the grid's column count in createPageViewFactory,
        // and the entries come from EmoticonTable with the ASSETS scheme. The page-level delete
        // button is hidden, and clicks reach listener only through createItemRenderer.
        sj.keyboard.data.EmoticonPageSetEntity page0 = new sj.keyboard.data.EmoticonPageSetEntity.Builder<sj.keyboard.data.EmoticonEntity>()
                .setLine(3)
                .setRow(7)
                .setEmoticonList(EmoticonParser.parseEmoticons(EmoticonTable.EMOTICON_DATA, sj.keyboard.utils.imageloader.ImageBase.Scheme.ASSETS))
                .setIPageViewInstantiateItem(createPageViewFactory(context, null, createItemRenderer(listener, EmoticonType.ITEM_TYPE_EMOTICON)))
                .setShowDelBtn(sj.keyboard.data.EmoticonPageEntity.DelBtnStatus.GONE)
                .setIconUri(R.drawable.smile_selected)
                .build();

        mKeyboard.add(page0);
    }

    /**
     * The grid is built only when getRootView() gives null, and every call returns getRootView(). The listener is null
     * at the call in setupKeyboard, so clicks reach the caller only through the renderer.
     */
    private static sj.keyboard.interfaces.PageViewInstantiateListener<sj.keyboard.data.EmoticonPageEntity> createPageViewFactory(final Context context, final sj.keyboard.interfaces.EmoticonClickListener listener, final sj.keyboard.interfaces.EmoticonDisplayListener<Object> renderer) {
        return new sj.keyboard.interfaces.PageViewInstantiateListener<sj.keyboard.data.EmoticonPageEntity>() {
            @Override
            public View instantiateItem(ViewGroup pagerContainer, int position, sj.keyboard.data.EmoticonPageEntity pageSetEntity) {
                // The grid is cached with setRootView before the adapter is attached. If building
                // the adapter throws, the cached grid stays without an adapter and later calls
                // return it as it is.
                if (pageSetEntity.getRootView() == null) {
                    EmoticonPageView emoticonPageView = new EmoticonPageView(pagerContainer.getContext());
                    emoticonPageView.setNumColumns(pageSetEntity.getRow());
                    pageSetEntity.setRootView(emoticonPageView);
                    sj.keyboard.adpater.EmoticonsAdapter mEmoticonPageAdapter;
                    try {
                        mEmoticonPageAdapter = new sj.keyboard.adpater.EmoticonsAdapter<Object>(context, pageSetEntity, listener);
                        if (renderer != null) {
                            mEmoticonPageAdapter.setOnDisPlayListener(renderer);
                        }
                        emoticonPageView.getEmoticonsGridView().setAdapter(mEmoticonPageAdapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return pageSetEntity.getRootView();
            }
        };
    }


    private static sj.keyboard.interfaces.EmoticonDisplayListener<Object> createItemRenderer(final sj.keyboard.interfaces.EmoticonClickListener listener, final int type) {
        return new sj.keyboard.interfaces.EmoticonDisplayListener<Object>() {
            @Override
            public void onBindView(int pagePosition, ViewGroup parent, final sj.keyboard.adpater.EmoticonsAdapter.ViewHolder viewHolder, final Object bean, final boolean isDelBtn) {
                // The cast throws for any bean that is not an EmoticonEntity; a null bean passes
                // through it.
                final sj.keyboard.data.EmoticonEntity emoticonEntity = (sj.keyboard.data.EmoticonEntity) bean;
                //判断是否为空，避免删除键复用
                if (emoticonEntity != null || isDelBtn) {
                    viewHolder.ly_root.setBackgroundResource(R.drawable.bg_emoticon);
                    //删除按钮
                    if (isDelBtn) {
                        viewHolder.iv_emoticon.setImageResource(R.drawable.icon_del);
                    } else {
                        try {
                            sj.keyboard.utils.imageloader.ImageLoader.getInstance(viewHolder.iv_emoticon.getContext()).displayImage(emoticonEntity.getIconUri(), viewHolder.iv_emoticon);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // A new listener is set on every bind, so a recycled cell reports the entity
                    // it now shows; with a null listener, taps do nothing.
                    viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onEmoticonClick(emoticonEntity, type, isDelBtn);
                            }
                        }
                    });
                }
            }

        };
    }

    public static void sendBackspace(EditText editText) {
        // Sends only a DEL key-down, straight to the EditText, which handles it as it would a
        // backspace key press.
        editText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    public static void setEmoticonText(TextView tvContent, String chatText) {
        //解析文本, 获取Spannable
        SpannableStringBuilder ssb = new SpannableStringBuilder(chatText);
        // The TextView's font height sets the image size, so the emoticons scale to the text.
        // Match positions in chatText are valid in ssb because ssb is built from the same string.
        tvContent.setText(EmoticonWatcher.replaceEmoticons(tvContent.getContext(), ssb, chatText, sj.keyboard.utils.EmoticonsKeyboardUtils.getFontHeight(tvContent)));
    }
}
