package com.taldatec.poq.ui.home.media;

import com.taldatec.poq.bean.VideoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds the recommend list in steps. A refreshed page is split: pinned videos (stick == 1) and
 * the first half of the rest are shown at once, and the second half waits here with any later
 * pages until the list asks for the next PAGE_SIZE videos.
 */
public class VideoListHelper {
    private static final int PAGE_SIZE = 10;

    private final List<VideoBean> pending = new ArrayList<>();
    private int stickyCount;

    public void clear() {
        pending.clear();
        stickyCount = 0;
    }

    /**
     * Returns the videos to show now, pinned ones first.
     */
    public List<VideoBean> sortVideos(List<VideoBean> videos) {
        List<VideoBean> sticky = new ArrayList<>();
        List<VideoBean> others = new ArrayList<>();
        for (VideoBean video : videos) {
            if (video.getVideo() != null && video.getVideo().getStick() == 1) {
                sticky.add(video);
            } else {
                others.add(video);
            }
        }
        stickyCount = sticky.size();
        int half = (others.size() + 1) / 2;
        List<VideoBean> shown = new ArrayList<>(sticky);
        shown.addAll(others.subList(0, half));
        pending.addAll(others.subList(half, others.size()));
        return shown;
    }

    /**
     * How many pinned videos the last sortVideos put at the top.
     */
    public int getStickyCount() {
        return stickyCount;
    }

    public void addVideos(List<VideoBean> videos) {
        pending.addAll(videos);
    }

    /**
     * Takes up to PAGE_SIZE of the waiting videos, oldest first.
     */
    public List<VideoBean> takeNextPage() {
        List<VideoBean> page = new ArrayList<>(pending.subList(0, Math.min(PAGE_SIZE, pending.size())));
        pending.subList(0, page.size()).clear();
        return page;
    }
}
