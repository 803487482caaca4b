/* Stand-in for the XhsEmoticonsKeyboard library (com.github.w446108264:XhsEmoticonsKeyboard), which no registry serves. */
package sj.keyboard.data;

import java.util.ArrayList;
import java.util.List;

import sj.keyboard.interfaces.PageViewInstantiateListener;

/** Emoticons cut into pages of line x row cells (one cell fewer when a delete button shows). */
public class EmoticonPageSetEntity<T> extends PageSetEntity<EmoticonPageEntity> {

    private EmoticonPageSetEntity(List<EmoticonPageEntity> pages, String iconUri) {
        super(pages, iconUri);
    }

    public static class Builder<T> {
        private int line;
        private int row;
        private EmoticonPageEntity.DelBtnStatus showDelBtn = EmoticonPageEntity.DelBtnStatus.FOLLOW;
        private ArrayList<T> emoticonList;
        private PageViewInstantiateListener pageViewInstantiateListener;
        private String iconUri;

        public Builder<T> setLine(int line) {
            this.line = line;
            return this;
        }

        public Builder<T> setRow(int row) {
            this.row = row;
            return this;
        }

        public Builder<T> setShowDelBtn(EmoticonPageEntity.DelBtnStatus showDelBtn) {
            this.showDelBtn = showDelBtn;
            return this;
        }

        public Builder<T> setEmoticonList(ArrayList<T> emoticonList) {
            this.emoticonList = emoticonList;
            return this;
        }

        public Builder<T> setIPageViewInstantiateItem(PageViewInstantiateListener pageViewInstantiateListener) {
            this.pageViewInstantiateListener = pageViewInstantiateListener;
            return this;
        }

        public Builder<T> setIconUri(int iconRes) {
            this.iconUri = String.valueOf(iconRes);
            return this;
        }

        @SuppressWarnings("unchecked")
        public EmoticonPageSetEntity<T> build() {
            int perPage = line * row - (showDelBtn == EmoticonPageEntity.DelBtnStatus.GONE ? 0 : 1);
            List<EmoticonPageEntity> pages = new ArrayList<>();
            for (int start = 0; start < emoticonList.size(); start += perPage) {
                EmoticonPageEntity<T> page = new EmoticonPageEntity<>(
                        emoticonList.subList(start, Math.min(start + perPage, emoticonList.size())), line, row, showDelBtn);
                page.setIPageViewInstantiateItem(pageViewInstantiateListener);
                pages.add(page);
            }
            return new EmoticonPageSetEntity<>(pages, iconUri);
        }
    }
}
