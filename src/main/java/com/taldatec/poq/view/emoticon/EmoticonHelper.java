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

/**
 * Wires the emoticon keyboard to an input field and turns emoticon tags in text into image spans.
 */
public class EmoticonHelper {

    private static sj.keyboard.a.b_2 sharedKeyboard;

    public static void addEmoticonWatcher(EmoticonsEditText mEtChat) {
        // Without this watcher, tags typed or inserted into the field stay plain text.
        mEtChat.a(new EmoticonWatcher());
    }

    /**
     * The delete check comes before the null check because delete cells are clicked with a null
     * bean. An emoticon click inserts its tag text at the selection start and leaves any selected
     * text in place. An empty tag inserts nothing.
     */
    public static sj.keyboard.c.a_2 createItemClickListener(final EditText editText) {
        return new sj.keyboard.c.a_2() {
            @Override
            public void a(Object bean, int itemType, boolean isDelBtn) {
                if(isDelBtn){
                    sendBackspace(editText);
                }else {
                    if (bean == null) {
                        return;
                    }
                    if (itemType == EmoticonType.ITEM_TYPE_EMOTICON) {
                        String content = null;
                        if (bean instanceof sj.keyboard.b.a_2) {
                            content = ((sj.keyboard.b.a_2) bean).b();
                        }
                        if (!TextUtils.isEmpty(content)) {
                            int index = editText.getSelectionStart();
                            Editable editable = editText.getText();
                            editable.insert(index, content);
                        }
                    }
                }
            }
        };
    }

    /**
     * Returns sharedKeyboard when set, otherwise builds a new keyboard on every call. The
     * application context keeps the keyboard from holding on to an Activity.
     */
    public static sj.keyboard.a.b_2 getKeyboard(Context context, sj.keyboard.c.a_2 listener) {
        sj.keyboard.a.b_2 mKeyboard;
        if (EmoticonHelper.sharedKeyboard != null) {
            mKeyboard = EmoticonHelper.sharedKeyboard;
        } else {
            mKeyboard = new sj.keyboard.a.b_2();
            setupKeyboard(context.getApplicationContext(), mKeyboard, listener);
        }
        return mKeyboard;
    }

    /**
     * Builds a single page set from EMOTICON_DATA with images read from assets.
     */
    public static void setupKeyboard(Context context, sj.keyboard.a.b_2 mKeyboard, sj.keyboard.c.a_2 listener) {
        sj.keyboard.b.c_2 page0 = new sj.keyboard.b.c_2.a_2<sj.keyboard.b.a_2>()
                .a(3)
                .b(7)
                .a(EmoticonParser.parseEmoticons(EmoticonTable.EMOTICON_DATA, sj.keyboard.d.a.a_2.a_3.ASSETS))
                .a(createPageViewFactory(context, null, createItemRenderer(listener, EmoticonType.ITEM_TYPE_EMOTICON)))
                .a(sj.keyboard.b.b_2.a_2.GONE)
                .c(R.drawable.smile_selected)
                .a();

        mKeyboard.b(page0);
    }

    /**
     * The grid is built only when e() gives null, and every call returns e(). The listener is null
     * at the call in setupKeyboard, so clicks reach the caller only through the renderer.
     */
    private static sj.keyboard.c.d_2<sj.keyboard.b.b_2> createPageViewFactory(final Context context, final sj.keyboard.c.a_2 listener, final sj.keyboard.c.b_2<Object> renderer) {
        return new sj.keyboard.c.d_2<sj.keyboard.b.b_2>() {
            @Override
            public View a(ViewGroup pagerContainer, int position, sj.keyboard.b.b_2 pageSetEntity) {
                if (pageSetEntity.e() == null) {
                    EmoticonPageView emoticonPageView = new EmoticonPageView(pagerContainer.getContext());
                    emoticonPageView.setNumColumns(pageSetEntity.c());
                    pageSetEntity.a(emoticonPageView);
                    sj.keyboard.a.a_2 mEmoticonPageAdapter;
                    try {
                        mEmoticonPageAdapter = new sj.keyboard.a.a_2<Object>(context, pageSetEntity, listener);
                        if (renderer != null) {
                            mEmoticonPageAdapter.a(renderer);
                        }
                        emoticonPageView.getEmoticonsGridView().setAdapter(mEmoticonPageAdapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return pageSetEntity.e();
            }
        };
    }


    /**
     * A cell is filled only if it has an entity or is the delete button. A cell with neither is
     * left as it is. A click reports the entity, the fixed type and the delete flag to the
     * listener.
     */
    private static sj.keyboard.c.b_2<Object> createItemRenderer(final sj.keyboard.c.a_2 listener, final int type) {
        return new sj.keyboard.c.b_2<Object>() {
            @Override
            public void a(int pagePosition, ViewGroup parent, final sj.keyboard.a.a_2.a_3 viewHolder, final Object bean, final boolean isDelBtn) {
                final sj.keyboard.b.a_2 emoticonPageEntity = (sj.keyboard.b.a_2) bean;
                //判断是否为空，避免删除键复用
                if (emoticonPageEntity != null || isDelBtn) {
                    viewHolder.b.setBackgroundResource(R.drawable.bg_emoticon);
                    //删除按钮
                    if (isDelBtn) {
                        viewHolder.c.setImageResource(R.drawable.icon_del);
                    } else {
                        try {
                            // If loading the image fails, the error is printed and the image view
                            // is left unchanged.
                            sj.keyboard.d.a.b_2.a(viewHolder.c.getContext()).a(emoticonPageEntity.a(), viewHolder.c);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    viewHolder.a.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.a(emoticonPageEntity, type, isDelBtn);
                            }
                        }
                    });
                }
            }

        };
    }

    /**
     * Sends only a KEYCODE_DEL down event straight to onKeyDown, so each call deletes as one key
     * press would.
     */
    public static void sendBackspace(EditText editText) {
        editText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    /**
     * Known tags in chatText become image spans sized from the TextView. Unknown tags stay as
     * text.
     */
    public static void setEmoticonText(TextView tvContent, String chatText) {
        //解析文本, 获取Spannable
        SpannableStringBuilder ssb = new SpannableStringBuilder(chatText);
        tvContent.setText(EmoticonWatcher.replaceEmoticons(tvContent.getContext(), ssb, chatText, sj.keyboard.d.a_2.a(tvContent)));
    }
}
