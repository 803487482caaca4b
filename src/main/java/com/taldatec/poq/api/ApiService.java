package com.taldatec.poq.api;

import com.jaydenxiao.common.basebean.BaseRespose;
import com.taldatec.poq.bean.AvatarBean;
import com.taldatec.poq.bean.AvatarListBean;
import com.taldatec.poq.bean.BannerBean;
import com.taldatec.poq.bean.BaseUser;
import com.taldatec.poq.bean.CommentBean;
import com.taldatec.poq.bean.CreateTopicBean;
import com.taldatec.poq.bean.MusicBean;
import com.taldatec.poq.bean.MusicCategory;
import com.taldatec.poq.bean.MusicType;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.bean.NewTopicType;
import com.taldatec.poq.bean.NoMessageType;
import com.taldatec.poq.bean.OosBean;
import com.taldatec.poq.bean.ReportType;
import com.taldatec.poq.bean.SearchBean;
import com.taldatec.poq.bean.ShareBean;
import com.taldatec.poq.bean.TopUser;
import com.taldatec.poq.bean.TopicBean;
import com.taldatec.poq.bean.TopicVideoBean;
import com.taldatec.poq.bean.UpdateBean;
import com.taldatec.poq.bean.UploadVideo;
import com.taldatec.poq.bean.VerifyLocalMusicBean;
import com.taldatec.poq.bean.VideoBean;
import com.taldatec.poq.bean.VideoType;
import com.taldatec.poq.bean.VoiceCategory;
import com.taldatec.poq.bean.message.DisturbBean;
import com.taldatec.poq.bean.message.MessageBean;

import rx.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 使用Retrofit注解描述请求
 */
public interface ApiService {

    /* =================================== 登录注册用户相关 ============================================ */

    /**
     * 发送验证码的接口
     */
    @POST("user/verify")
    Observable<BaseRespose> getVerifyCode(@Query("mobile") String phoneNum);


    /**
     * 手机验证码登录的接口
     */
    @POST("user/loginPhone")
    Observable<BaseRespose<MyUserBean>> phoneLogin(@Query("mobile") String phoneNum, @Query("verifyCode") String code);

    /**
     * 第三方登录的注册接口
     */
    @POST("user/login")
    Observable<BaseRespose<MyUserBean>> requestLoginData(@Body RequestBody body);

    /**
     * 首页视频推荐接口
     */
    @GET("user/recommend")
    Observable<BaseRespose<List<VideoBean>>> getRecommendVideoList(@Query("uid") int uid, @Query("page") int page);

    /**
     * 通过视频id 查看视频
     */
    @GET("video/getVideoInfo")
    Observable<BaseRespose<VideoBean>> getVideoInfo(@Query("vid") int vid, @Query("uid") int uid);

    /**
     * 获取分享的信息
     */
    @GET("share/showVideo")
    Observable<BaseRespose<ShareBean>> getShareMessage(@Query("vid") int vid, @Query("mid") int mid);


    /**
     * 获取分享的话题信息
     */
    @GET("topic/share")
    Observable<BaseRespose<ShareBean>> getShareTopicMessage(@Query("tid") int tid);

    /**
     * 获取最新视频
     */
    @GET("user/newest")
    Observable<BaseRespose<List<VideoBean>>> getLatestVideoList(@Query("uid") int uid, @Query("lid") int lid);

    /**
     * 获取关注视频
     */
    @POST("user/attention")
    Observable<BaseRespose<List<VideoBean>>> getFocusVideoList(@Query("uid") int uid, @Query("lid") int lid);


    /**
     * 获取默认的topic列表
     */
    @GET("topic/list")
    Observable<BaseRespose<List<TopicBean>>> requestDefaultTopicList(@Query("page") int page);


    /**
     * 搜索词语获取topic列表
     */
    @GET("s/topic")
    Observable<BaseRespose<List<TopicBean>>> searchTopic(@Query("wd") String query, @Query("page") int page);

    /**
     * 添加评论接口
     */
    @POST("comment/add")
    Observable<BaseRespose<CommentBean>> addComment(@Query("uid") int uid, @Query("vid") int vid,
                                                    @Query("rid") int ruid, @Query("content") String content);


    /**
     * 获取所有的评论
     */
    @GET("comment/list")
    Observable<BaseRespose<List<CommentBean>>> getCommentList(@Query("vid") int vid, @Query("page") int page);

    /**
     * 举报视频
     */
    @POST("user/setReport")
    Observable<BaseRespose> report(@Query("uid") int uid,
                                   @Query("fid") int fid,
                                   @Query("vid") int vid,
                                   @Query("reason_id") int reason_id,
                                   @Query("type") int type);

    /**
     * 获取举报原因列表
     */
    @POST("user/reason")
    Observable<BaseRespose<List<ReportType>>> requestReportType(@Query("type") int type);

    /**
     * 查看更新
     */
    @POST("set/version")
    Observable<BaseRespose<UpdateBean>> getUpdate();

    /**
     * 反馈
     */
    @POST("set/feedback")
    Observable<BaseRespose> feedback(@Query("uid") int uid, @Query("text") String text, @Query("phone") String phone);


    /**
     * 绑定微博
     */
    @POST("user/weibo")
    Observable<BaseRespose> bindWeiBo(@Body RequestBody body);

    /**
     * 最热视频
     */
    @GET("video/hotVideo")
    Observable<BaseRespose<List<VideoBean>>> requestHotVideoList(@Query("uid") int uid, @Query("page") int page);

    /**
     * 热门用户
     */
    @GET("user/hotUser")
    Observable<BaseRespose<List<TopUser>>> requestHotUserList(@Query("page") int page);

    /**
     * 添加关注
     */
    @POST("user/setFollow")
    Observable<BaseRespose> setFollow(@Query("uid") int uid, @Query("fid") int fid);

    /**
     * 添加关注
     */
    @POST("user/setFollow")
    Observable<BaseRespose> setFollowByType(@Query("uid") int uid, @Query("fid") int fid,
                                            @Query("type") String type);


    /**
     * 点赞
     */
    @POST("video/like")
    Observable<BaseRespose> favortVideo(@Query("uid") int uid, @Query("fid") int fid, @Query("vid") int vid);


    /**
     * do别人的视频列表
     */
    @POST("user/getSelfVideo")
    Observable<BaseRespose<List<VideoBean>>> getMyVideoList(@Query("uid") int uid, @Query("fid") int fid, @Query("page") int page);

    /**
     * do别人的点赞列表
     */
    @POST("user/getSelfLikeVideo")
    Observable<BaseRespose<List<VideoBean>>> getMyFavortVideoList(@Query("uid") int uid, @Query("fid") int fid, @Query("page") int page);

    /**
     * 删除视频
     */
    @POST("video/delVideo")
    Observable<BaseRespose> deleteVideo(@Query("vid") int vid, @Query("uid") int uid);


    /**
     * 获取oos的key值和token
     */
    @POST("video/signature")
    Observable<BaseRespose<OosBean>> requestOOSInfo(@Query("uid") int uid);

    /**
     * 上传视频
     */
    @POST("video/upload")
    Observable<BaseRespose<UploadVideo>> uploadVide(@Body RequestBody body);

    /**
     * 播放视频发送心跳请求
     */
    @GET("video/views")
    Observable<BaseRespose> postVideoPlayTime(@Query("vid") int vid);

    /**
     * 获取视频分类
     */
    @GET("discover/category")
    Observable<BaseRespose<List<VideoType>>> requestVideoType();

    /**
     * 根据分类id 获取topic和video
     */
    @GET("discover/info")
    Observable<BaseRespose<List<VideoBean>>> requestVideoListByType(@Query("uid") int uid, @Query("category_id") int category_id,
                                                                    @Query("type") int type, @Query("page") int page);

    /**
     * 发现页轮播图
     */
    @GET("discover/banner")
    Observable<BaseRespose<List<BannerBean>>> requestBanner();

    /**
     * 获取评论和转发消息列表
     */
    @POST("message/notice")
    Observable<BaseRespose<List<MessageBean>>> requestMessages(@Query("uid") int uid, @Query("type") int type, @Query("page") int page);


    /**
     * 获取评论和转发消息列表
     */
    @POST("message/state")
    Observable<BaseRespose<List<NoMessageType>>> requestNoMessageType(@Query("uid") int uid, @Query("type") int type, @Query("state") int state, @Query("sid") int sid);


    /**
     * 更新个人信息
     */
    @POST("user/updateUser")
    Observable<BaseRespose<MyUserBean>> updateUserInfo(@Body RequestBody body);

    /**
     * 获取他人的粉丝或关注列表
     */
    @POST("user/getFollowList")
    Observable<BaseRespose<List<BaseUser>>> getFollowList(@Query("uid") int uid, @Query("fid") int fid, @Query("page") int page);

    /**
     * 获取他人的粉丝或关注列表
     */
    @POST("user/getFansList")
    Observable<BaseRespose<List<BaseUser>>> getFansList(@Query("uid") int uid, @Query("fid") int fid, @Query("page") int page);


    /**
     * 获取他人的或自己的信息列表
     */
    @POST("user/getSelfInfo")
    Observable<BaseRespose<BaseUser>> getUserInfo(@Query("uid") int uid, @Query("fid") int fid);

    /**
     * 获取他人的或自己的信息列表
     */
    @POST("user/friend")
    Observable<BaseRespose<DisturbBean>> getDisturb(@Query("uid") int uid, @Query("fid") int fid);

    /**
     * 获取他人的或自己的信息列表
     */
    @POST("user/getFriendList")
    Observable<BaseRespose<List<BaseUser>>> getFriendList(@Query("uid") int uid, @Query("fid") int fid, @Query("page") int page);

    /**
     * 搜索音乐
     */
    @GET("s/music")
    Observable<BaseRespose<List<MusicBean>>> researchMusicList(@Query("wd") String location, @Query("page") int page, @Query("uid") int uid);

    /**
     * 收藏音乐
     */
    @POST("music/slmusic")
    Observable<BaseRespose> addCollection(@Query("uid") int uid, @Query("mid") int mid);

    /**
     * 获取声音分类
     */
    @POST("sound/category")
    Observable<BaseRespose<List<VoiceCategory>>> getVoicesCategory();


    /**
     * 获取某声音分类下的所有声音
     */
    @POST("sound/list")
    Observable<BaseRespose<List<VoiceCategory>>> getVoicesByCategory(@Query("type") int type);


    /**
     * 获取本地音乐的md5
     */
    @POST("music/checksum")
    Observable<BaseRespose<VerifyLocalMusicBean>> verifyStorageMusic(@Query("uid") int uid,
                                                                     @Query("song") String song,
                                                                     @Query("singer") String singer,
                                                                     @Query("filename") String filename);

    /**
     * 上传本地音乐接口
     */
    @POST("music/upload")
    Observable<BaseRespose> uploadMusic(@Query("uid") int uid,
                                        @Query("song") String song,
                                        @Query("singer") String singer,
                                        @Query("filename") String filename,
                                        @Query("musicUrl") String musicUrl);

    /**
     * 获取本地音乐的md5
     */
    @POST("music/locality")
    Observable<BaseRespose<List<VerifyLocalMusicBean>>> requestVerifyLocalMusicList(@Query("uid") int uid);


    /**
     * 挑战赛的视频和音乐
     */
    @GET("topic/videos")
    Observable<BaseRespose<TopicVideoBean>> requestTopicAndVideos(@Query("uid") int uid,
                                                                  @Query("tid") int tid,
                                                                  @Query("page") int page);


    /**
     * 根据视频分类id获取热门和达人数据
     */
    @GET("discover/talent")
    Observable<BaseRespose<List<TopUser>>> requestVideoTypeTalentUserList(@Query("category_id") int category_id, @Query("page") int page);

    /**
     * 根据条件搜索用户
     */
    @GET("s/user")
    Observable<BaseRespose<List<SearchBean>>> searchUser(@Query("wd") String name, @Query("page") int page);

    /**
     * 根据名称搜索挑战赛
     */
    @GET("s/topic")
    Observable<BaseRespose<List<SearchBean>>> searchChallenge(@Query("wd") String name, @Query("page") int page);


    /**
     * 根据名称搜索音乐
     */
    @GET("s/music")
    Observable<BaseRespose<List<SearchBean>>> searchMusic(@Query("wd") String name, @Query("page") int page);

    /**
     * 获取topic列表
     */
    @GET("topic/list")
    Observable<BaseRespose<List<SearchBean>>> requestTopicList(@Query("page") int page);


    /**
     * 新话题下的视频数据
     */
    @GET("topic/tvt")
    Observable<BaseRespose<List<NewTopicType>>> newRequestFoundTopicTypeVideo(@Query("uid") int uid, @Query("page") int page);

    /**
     * 创建话题
     */
    @POST("topic/add")
    Observable<BaseRespose<CreateTopicBean>> createTopic(@Query("uid") int uid,
                                                         @Query("title") String title,
                                                         @Query("desc") String desc);


    /**
     * 获取热门主页面数据
     */
    @GET("s/discover")
    Observable<BaseRespose<List<SearchBean>>> requestFoundData(@Query("uid") int uid, @Query("page") int page);

    /**
     * 获取热门歌曲
     */
    @POST("music/getHotMusic")
    Observable<BaseRespose<List<SearchBean>>> getHotMusic(@Query("page") int page);

    /**
     * 获取热门歌曲
     */
    @POST("music/getHotMusic")
    Observable<BaseRespose<List<MusicBean>>> getHotMusicList(@Query("page") int page);

    /**
     * 获取热门歌曲
     */
    @POST("music/getHotMusic")
    Observable<BaseRespose<List<MusicBean>>> requestHotMusicList(@Query("page") int page, @Query("uid") int uid);

    /**
     * 根据音乐热度获取歌单
     */
    @POST("music/recommend")
    Observable<BaseRespose<List<MusicType>>> requestRecommendSongList(@Query("page") int page);

    /**
     * 获取歌单展示页面数据
     */
    @GET("music/getSongSheet")
    Observable<BaseRespose<List<MusicType>>> getSongSheet(@Query("page") int page);


    /**
     * 第一层进入分类详情
     */
    @POST("music/getSongSheetList")
    Observable<BaseRespose<List<MusicType>>> requestCategoryList(@Query("sst_id") int sst_id, @Query("page") int page);


    /**
     * 根据歌单id获取歌单内歌曲
     */
    @GET("music/getSongSheetInfo")
    Observable<BaseRespose<List<MusicBean>>> getTypeMusicList(@Query("shid") int shid, @Query("page") int page, @Query("uid") int uid);

    /**
     * 根据一级分类信息获取二级分类
     */
    @GET("music/getSongSheetType")
    Observable<BaseRespose<List<MusicCategory>>> getMusicCategory();


    /**
     * 获取导航栏信息
     */
    @POST("music/getMusicType")
    Observable<BaseRespose<List<MusicType>>> getMusicTypeList();

    /**
     * 获取话题下歌曲详情
     */
    @POST("music/getMusicInfo")
    Observable<BaseRespose<MusicBean>> requestMusicInfo(@Query("mid") int mid, @Query("uid") int uid);

    /**
     * 获取音乐收藏列表
     */
    @POST("music/lmlist")
    Observable<BaseRespose<List<MusicBean>>> requestCollectionList(@Query("page") int page,
                                                                   @Query("uid") int uid);

    /**
     * 获取音乐下的视频列表
     */
    @POST("music/getVideo")
    Observable<BaseRespose<List<VideoBean>>> getMusicVideoList(@Query("mid") int mid, @Query("page") int page);

    /**
     * 获取启动页图片
     */
    @GET("set/peacock")
    Observable<BaseRespose<BannerBean>> getSplashBanner();


    /**
     * 用户行为日志统计
     */
    @POST("api/uploadlog")
    Observable<BaseRespose> uploadMusicLog(@Body RequestBody body);

    /**
     * 获取头像列表
     */
    @GET("avatar/avatarlist")
    Observable<BaseRespose<List<AvatarListBean>>> getAvatarList();

    /**
     * 获取头像详情
     */
    @GET("avatar/avatarinfo")
    Observable<BaseRespose<List<AvatarBean>>> getAvatarInfo(@Query("aid") int aid);

    /**
     * 获取默认用户列表
     */
    @GET("user/list")
    Observable<BaseRespose<List<SearchBean>>> getDefaultUserList(@Query("page") int page);

}
