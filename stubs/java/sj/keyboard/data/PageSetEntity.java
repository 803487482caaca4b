/* Stand-in for the XhsEmoticonsKeyboard library (com.github.w446108264:XhsEmoticonsKeyboard), which no registry serves. */
package sj.keyboard.data;

import java.util.List;

/** A set of pages shown together, with the icon that stands for the set. */
public class PageSetEntity<T extends PageEntity> {
    protected final List<T> pageEntityList;
    protected final String iconUri;

    public PageSetEntity(List<T> pageEntityList, String iconUri) {
        this.pageEntityList = pageEntityList;
        this.iconUri = iconUri;
    }

    public List<T> getPageEntityList() {
        return pageEntityList;
    }

    public String getIconUri() {
        return iconUri;
    }
}
