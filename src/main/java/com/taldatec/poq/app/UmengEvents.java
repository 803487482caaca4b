/*
 * Holds Umeng analytics event IDs and parameter keys as static strings, and sends events through
 * MobclickAgent. Each track method builds a fresh HashMap from parameter key to the caller's
 * value. It passes that map with the matching event ID to MobclickAgent.onEvent. trackShareVideo
 * and trackUploadMusic send the bare event with no map. The methods keep no state and use whatever
 * Context the caller supplies.
 */
package com.taldatec.poq.app;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UmengEvents {

    //埋点:播放视频埋点
    public static String playVideo = "pk_play_video";

    //埋点:拍摄类型埋点
    public static String recordType = "pk_camera_recordtype";


    //埋点:编辑音乐埋点
    public static String editMusic = "pk_camera_editmusic";


    //埋点:分享视频
    public static String shareVideo = "pk_share_video";


    //埋点:拍摄速度埋点
    public static String cameraSpeed = "pk_camera_speed";


    //埋点:开始录制埋点
    public static String startRecord = "pk_start_record";

    //埋点:进入音乐集
    public static String enterMusicSheet = "pk_enter_musicSheet";

    //埋点:点赞视频
    public static String likeVideo = "pk_like_video";


    //埋点:关注用户
    public static String attentUser = "pk_attent_user";


    //埋点:评论视频
    public static String commentVideo = "pk_comment_video";


    //埋点:试听音乐
    public static String playMusic = "pk_play_music";

    //埋点:上传音乐
    public static String uploadMusic = "pk_upload_music";

    //埋点:选择音乐
    public static String selectedMusic = "pk_selected_music";


    //埋点:拍摄头像
    public static String cameraAvatar = "pk_camera_avatar";

    //埋点:拍摄镜头切换
    public static String cameraPosition = "pk_camera_position";

    //埋点:拍摄滤镜
    public static String cameraFilter = "pk_camera_filter";

    //埋点:拍摄美颜
    public static String cameraBeauty = "pk_camera_beauty";


    //埋点:预览编辑选择音乐
    public static String previewSelectMusic = "pk_preview_selectmusic";


    //埋点:预览编辑音乐
    public static String previewEditMusic = "pk_preview_editmusic";


    //埋点:视频绘制
    public static String videoDraw = "pk_video_draw";


    //埋点:预览编辑特效
    public static String videoSpecial = "pk_video_special";

    //埋点:预览编辑挑战
    public static String videoChallenge = "pk_video_challenge";


    //埋点:预览编辑保存到本地
    public static String videoSaveAlbum = "pk_video_saveablum";


    //埋点:使用美颜滤镜
    public static String useBeautifulFilter = "pk_use_beautifulFilter";

    //埋点:使用倒计时
    public static String useCountDownTime = "pk_use_countDownTime";

    //埋点:使用录制按钮
    public static String userRecordButton = "pk_user_recordButton";

    //埋点:使用表情
    public static String useEmoji = "pk_use_emoji";




    //埋点.表情名称
    public static String paramEmojiName = "pk_param_emojiname";

    //埋点.用户id
    public static String paramUserId = "pk_param_userid";

    //埋点.视频id
    public static String paramVideoId = "pk_param_videoid";

    //埋点.音乐id
    public static String paramMusicId = "pk_param_musicid";

    //埋点.音乐合集id
    public static String paramMusicSheetId = "pk_param_musicsheetid";

    //埋点.级别
    public static String paramLevel = "pk_param_level";

    //埋点.话题id
    public static String paramTopicId = "pk_param_topicid";

    //埋点.视频类型
    public static String paramVideoType = "pk_param_videotype";

    //埋点.是否默认
    public static String paramDefaultBool = "pk_param_defaultbool";

    //埋点.错误描述
    public static String paramErrorDescription = "pk_param_errordescription";

    //埋点.从哪个页面进入
    public static String paramFromPageName = "pk_param_frompagename";



    //埋点.拍摄头像
    public static String paramCameraAvatar = "pk_param_camera_avatar";


    //埋点.拍摄滤镜
    public static String paramCameraFilter = "pk_param_camera_filter";


    //埋点.拍摄速度
    public static String paramCameraSpeed = "pk_param_camera_speed";


    //埋点.拍摄镜头切换
    public static String paramCameraPosition = "pk_param_camera_position";



    //埋点.拍摄美颜-美白
    public static String paramCameraSkinWhite = "pk_param_camera_skinwhite";

    //埋点.拍摄美颜-磨皮
    public static String paramCameraBuffing = "pk_param_camera_buffing";


    //埋点.拍摄美颜-瘦脸
    public static String paramCameraFaceThin = "pk_param_camera_facethin";

    //埋点.拍摄美颜-大眼
    public static String paramCameraEyeBig = "pk_param_camera_eyebig";


    //埋点.拍摄美颜-红润
    public static String paramCameraRuddy = "pk_param_camera_ruddy";




    //埋点.编辑音乐
    public static String paramCameraMusicEdit = "pk_param_camera_musicedit";



    //埋点.拍摄类型
    public static String paramCameraRecordType = "pk_param_camera_record_type";

    //埋点.预览编辑-选择音乐
    public static String paramPreviewSelectMusic = "pk_param_preview_selectmusic";

    //埋点.预览编辑-编辑音乐
    public static String paramPreviewEditMusic = "pk_param_preview_editmusic";

    //埋点.视频绘制
    public static String paramVideoDraw = "pk_param_video_draw";

    //埋点.预览编辑-特效
    public static String paramPreviewSpecial = "pk_param_preview_special";


    //埋点.预览编辑-挑战
    public static String paramPreviewChallenge = "pk_param_preview_challenge";

    //埋点.预览编辑-保存
    public static String paramPreviewSaveAlbum = "pk_param_preview_saveablum";



    /**
     * Sends playVideo with two parameters: the tag under the video type key and the id under the
     * video id key. For example, tag "hot" and id "42" give the map {pk_param_videotype=hot,
     * pk_param_videoid=42}.
     */
    public static   void trackPlayVideo(Context context,String tag,String veideoId){

        // A new map on each call, so one event's parameters never leak into the next.
        HashMap<String, String> map = new HashMap<>();
        map.put(paramVideoType,tag);
        map.put(paramVideoId, veideoId);

        MobclickAgent.onEvent(context, playVideo,map);

    }


    /**
     * The parameter shadows the recordType field, so the event ID is written with the class name;
     * the value goes under the camera record type key.
     */
    public static void trackRecordType(Context context, String recordType) {

        HashMap<String, String> map = new HashMap<>();
        map.put(paramCameraRecordType,recordType);

        MobclickAgent.onEvent(context,UmengEvents.recordType,map);

    }

    /**
     * Sends the music edit event, with the music id under the music edit key.
     */
    public static void trackEditMusic(Context context, String musicId) {

        HashMap<String, String> map = new HashMap<>();
        map.put(paramCameraMusicEdit,musicId);

        MobclickAgent.onEvent(context,UmengEvents.editMusic,map);

    }


    /**
     * The parameter shadows the cameraSpeed field, hence UmengEvents.cameraSpeed for the event ID;
     * the speed string is sent exactly as given.
     */
    public static void trackCameraSpeed(Context context, String cameraSpeed) {


        HashMap<String, String> map = new HashMap<>();
        map.put(paramCameraSpeed,cameraSpeed);


        MobclickAgent.onEvent(context,UmengEvents.cameraSpeed,map);


    }


    /**
     * Sends shareVideo with no parameters, so the event carries no video or user id.
     */
    public static void trackShareVideo(Context context) {

        MobclickAgent.onEvent(context,UmengEvents.shareVideo);

    }

    /**
     * Records which page started recording, under the from-page key of the startRecord event.
     */
    public static void trackStartRecord(Context context, String fromPageName) {

        HashMap<String, String> map = new HashMap<>();
        map.put(paramFromPageName,fromPageName);

        MobclickAgent.onEvent(context, UmengEvents.startRecord,map);


    }

    /**
     * The music sheet id goes under paramMusicSheetId with the enterMusicSheet event.
     */
    public static void trackEnterMusicSheet(Context context, String musicheetId) {

        HashMap<String, String> map = new HashMap<>();
        map.put(paramMusicSheetId,musicheetId);

        MobclickAgent.onEvent(context,UmengEvents.enterMusicSheet,map);

    }

    /**
     * The music id goes under the general music id key, unlike trackEditMusic, which uses the
     * music edit key.
     */
    public static void trackPlayMusic(Context context, String musicId) {


        HashMap<String, String> map = new HashMap<>();
        map.put(paramMusicId,musicId);
        MobclickAgent.onEvent(context, UmengEvents.playMusic,map);


    }

    /**
     * Sends uploadMusic without parameters.
     */
    public static void trackUploadMusic(Context context) {

        MobclickAgent.onEvent(context, UmengEvents.uploadMusic);

    }



    /**
     * The parameter shadows the field again, which forces the qualified event ID; the value is
     * stored under paramCameraAvatar.
     */
    public static void trackCameraAvatar(Context context, String cameraAvatar) {

        HashMap<String, String> map = new HashMap<>();
        map.put(paramCameraAvatar,cameraAvatar);

        MobclickAgent.onEvent(context, UmengEvents.cameraAvatar,map);


    }

    /**
     * The user id goes under paramUserId with the attentUser event.
     */
    public static void trackAttentUser(Context context, String userId) {


        HashMap<String, String> map = new HashMap<>();
        map.put(paramUserId,userId);

        MobclickAgent.onEvent(context, UmengEvents.attentUser,map);

    }

    /**
     * commentVideo is keyed by a user id, not a video id: the argument goes under paramUserId.
     */
    public static void trackCommentVideo(Context context, String userId) {


        HashMap<String, String> map = new HashMap<>();
        map.put(paramUserId,userId);

        MobclickAgent.onEvent(context, UmengEvents.commentVideo,map);


    }

    /**
     * Like the comment event, likeVideo carries only the user id under paramUserId.
     */
    public static void trackLikeVideo(Context context, String userId) {


        HashMap<String, String> map = new HashMap<>();
        map.put(paramUserId,userId);

        MobclickAgent.onEvent(context, UmengEvents.likeVideo,map);


    }

    /**
     * The position string gets its own key; the qualified name reaches the field the parameter
     * shadows.
     */
    public static void trackCameraPosition(Context context, String cameraPosition) {

        HashMap<String, String> map = new HashMap<>();
        map.put(paramCameraPosition,cameraPosition);
        MobclickAgent.onEvent(context, UmengEvents.cameraPosition,map);

    }

    /**
     * Same pattern as the position event: filter value under paramCameraFilter, qualified
     * cameraFilter event ID.
     */
    public static void trackCameraFilter(Context context, String cameraFilter) {


        HashMap<String, String> map = new HashMap<>();
        map.put(paramCameraFilter,cameraFilter);
        MobclickAgent.onEvent(context, UmengEvents.cameraFilter,map);


    }


    /**
     * Packs all five beauty values into one cameraBeauty event, one key each, so a single call
     * reports the whole setting. Values "3", "2", "0", "1", "4" give a five-entry map and one
     * event.
     */
    public static void trackCameraBeauty(Context context, String skinWhiteProcess, String buffingProcess, String faceThinProcess, String eyeBigProcess, String ruddyProcess) {

        HashMap<String, String> map = new HashMap<>();
        map.put(paramCameraSkinWhite,skinWhiteProcess);
        map.put(paramCameraBuffing,buffingProcess);
        map.put(paramCameraFaceThin,faceThinProcess);
        map.put(paramCameraEyeBig,eyeBigProcess);
        map.put(paramCameraRuddy,ruddyProcess);

        MobclickAgent.onEvent(context, UmengEvents.cameraBeauty,map);

    }

    /**
     * The selected-music value goes under paramPreviewSelectMusic; the class name resolves the
     * shadowed event field.
     */
    public static void trackPreviewSelectMusic(Context context, String previewSelectMusic) {

        HashMap<String, String> map = new HashMap<>();
        map.put(paramPreviewSelectMusic,previewSelectMusic);

        MobclickAgent.onEvent(context, UmengEvents.previewSelectMusic,map);

    }

    /**
     * The edit-music value goes under paramPreviewEditMusic with the previewEditMusic event.
     */
    public static void trackPreviewEditMusic(Context context, String previewEditMusic) {


        HashMap<String, String> map = new HashMap<>();
        map.put(paramPreviewEditMusic,previewEditMusic);
        MobclickAgent.onEvent(context, UmengEvents.previewEditMusic,map);


    }

    /**
     * The draw value goes under paramVideoDraw; the event ID is written with the class name
     * because the parameter shadows it.
     */
    public static void trackVideoDraw(Context context, String videoDraw) {

        HashMap<String, String> map = new HashMap<>();
        map.put(paramVideoDraw,videoDraw);

        MobclickAgent.onEvent(context, UmengEvents.videoDraw,map);


    }

    /**
     * Uses the preview special key, paired with the videoSpecial event.
     */
    public static void trackVideoSpecial(Context context, String videoSpecial) {

        HashMap<String, String> map = new HashMap<>();
        map.put(paramPreviewSpecial,videoSpecial);

        MobclickAgent.onEvent(context, UmengEvents.videoSpecial,map);

    }

    /**
     * The challenge value goes under paramPreviewChallenge with the videoChallenge event.
     */
    public static void trackVideoChallenge(Context context, String videoChallenge) {

        HashMap<String, String> map = new HashMap<>();
        map.put(paramPreviewChallenge,videoChallenge);
        MobclickAgent.onEvent(context, UmengEvents.videoChallenge,map);

    }

    /**
     * The save-to-album value goes under paramPreviewSaveAlbum with the videoSaveAlbum event.
     */
    public static void trackVideoSaveAlbum(Context context, String videoSaveAlbum) {

        HashMap<String, String> map = new HashMap<>();
        map.put(paramPreviewSaveAlbum,videoSaveAlbum);

        MobclickAgent.onEvent(context, UmengEvents.videoSaveAlbum,map);

    }

    /**
     * Reports emoji use with the emoji name under paramEmojiName; the event ID comes from the
     * useEmoji field.
     */
    public static void trackEmoji(Context context, String emoji) {

        HashMap<String, String> map = new HashMap<>();
        map.put(paramEmojiName,emoji);

        MobclickAgent.onEvent(context, UmengEvents.useEmoji,map);


    }

}
