/*
 * Holds one feed item as a flat data record: article fields such as title, content, images and
 * counts, author fields, channel fields, and a block of trading details such as budget, win
 * amount, purchasing unit and agency. Fields marked @Expose are the ones Gson maps when it is set
 * to exclude unexposed fields; the others, such as newsUrl, qrCodeUrl, sourceType, time, name,
 * introduce and createdTime, are filled only through setters or direct assignment. Most fields are
 * public and also have plain accessors, so callers can use either route and see the same value.
 * Only the count getters and getUserName change what they return, putting defaults in place of
 * null or empty values.
 */
package com.cyrevan.bean;

import android.text.TextUtils;

import com.finance.finbean.NewsLikeBean;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class NewsEntity implements Serializable{

	/**
	 * These are compile-time int constants, so Java copies their values into any code that uses
	 * them; if a value changes, that calling code must be recompiled to see it.
	 */
	public static final int mark_recom = 1;
	public static final int mark_hot = 2;
	public static final int mark_normal = 3;
	public static final int mark_promote = 5;

	//添加标签 0未添加 1已添加
	public static final int isAdd_NO = 0;
    public static final int isAdd_YES = 1;

	/**
	 * A fixed id lets previously serialized instances still be read after compatible changes to
	 * the class; changing it makes reading that old data fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -2706728149560026089L;
	
	@Expose
 	public String userId;
	
	@Expose
 	public String userName;

	@Expose
 	public String userImage;
	
	@Expose
 	public String content;
	
	@Expose
 	public String id;
	@Expose
	 public String channelName;
	public String newsUrl;
	@Expose
 	public String newsId;
	/**
	 * isCollection is an int, separate from the boolean isCollected and the Boolean collectStatus;
	 * nothing in this class keeps the three in step.
	 */
	private int isCollection;

	/**
	 * Boxed so that a missing value stays null; read it through getCommentCnt or getCommentCntStr,
	 * which turn null into 0 or "0".
	 */
	@Expose
 	public Integer commentCnt;
	
	/**
	 * The 0 applies whenever the object is built through its no-arg constructor and the key is
	 * absent, but setPraiseCnt(null) can still clear it, which is why the getters check for null.
	 */
	@Expose
 	public Integer praiseCnt=0;
	
	@Expose
 	public Integer trampleCnt;

	@Expose
	public String itemNumber;
	@Expose
	public String bidTime;
	
	@Expose
 	public String title;

	@Expose
 	public String displayUrl;
	
	@Expose
 	public String from;
	
	/**
	 * type and isAd are boxed and their getters return them unchecked, so a caller that unboxes
	 * one, as in getIsAd() == 1, throws NullPointerException when the value was never set.
	 */
	@Expose
 	public Integer type;
	/**
	 * 广告类型： 1 : 广告
	 */
	@Expose
 	public Integer isAd;
	@Expose
	public int quantity;
	/**
	 * read is an int, separate from the boolean isRead; setRead(int) writes this one and
	 * setRead(boolean) writes isRead, and Java picks between them by the argument's type.
	 */
	@Expose
	public int read;
	@Expose
	public String sourceTime;
	@Expose
	public String region;

	@Expose
	 public String articlestatus;

	@Expose
	 public String tag;

	@Expose
	public int hightlight=0;
	@Expose
	 public String classId;
	@Expose
	 public List<String> keyPhases;
	@Expose
	public Long sourceSequence;
	@Expose
	 public List<NewsLikeBean> likeList;

  	@Expose
	public String keyword;
	@Expose
	public String contentText;
	@Expose
    public String thumbnail;

	@Expose
	public String image;
	
	@Expose
	public List<String> images;
	
	@Expose
	public String originImage;
	
	@Expose
	public String shareImage;
	/**
	 * sequence and seqence are two independent Long fields with their own accessors; toString
	 * prints only seqence.
	 */
	@Expose
	public Long sequence;
	@Expose
	public Long seqence;

	@Expose
	public boolean isRead;
	@Expose
	public boolean isCollected;
	@Expose
	public String contentCut;
	@Expose
	public String channelId;
	@Expose
	public int newsFollowCnt;//标签关注数
	@Expose
    public String channelImage;
	private String qrCodeUrl;
	@Expose private String brief;

	//交易信息----start
	@Expose public String budgetAmount;
	/**
	 * Money, time and count-like values in this block are Strings kept exactly as received;
	 * nothing here parses, formats or validates them.
	 */
	@Expose public String winAmount;
	@Expose public String city;
	@Expose public String limitedTimeEnd;
	@Expose public String limitedTimeStart;
	@Expose public String agency;

	@Expose public String purchasingUnit;
	@Expose public String purchasingUnitId;
	@Expose public String purchasingUnitPhone;
	@Expose public int imageMode;
	@Expose public int packagesAmount;
	/**
	 * attachments and winUnit stay null when never set, and their getters return the stored list
	 * itself rather than a copy.
	 */
	@Expose public List<AttEntity> attachments;
	@Expose public List<String> winUnit;
	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public int getImageMode() {
		return imageMode;
	}

	public void setImageMode(int imageMode) {
		this.imageMode = imageMode;
	}

	public String getBudgetAmount() {
		return budgetAmount;
	}

	public void setBudgetAmount(String budgetAmount) {
		this.budgetAmount = budgetAmount;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getLimitedTimeEnd() {
		return limitedTimeEnd;
	}

	public void setLimitedTimeEnd(String limitedTimeEnd) {
		this.limitedTimeEnd = limitedTimeEnd;
	}

	public String getLimitedTimeStart() {
		return limitedTimeStart;
	}

	public void setLimitedTimeStart(String limitedTimeStart) {
		this.limitedTimeStart = limitedTimeStart;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public int getRead() {
		return read;
	}

	public void setRead(int read) {
		this.read = read;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getSourceTime() {
		return sourceTime;
	}

	public void setSourceTime(String sourceTime) {
		this.sourceTime = sourceTime;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getHightlight() {
		return hightlight;
	}

	public void setHightlight(int hightlight) {
		this.hightlight = hightlight;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getArticlestatus() {
		return articlestatus;
	}

	public void setArticlestatus(String articlestatus) {
		this.articlestatus = articlestatus;
	}

	public String getContentText() {
		return contentText;
	}

	public void setContentText(String contentText) {
		this.contentText = contentText;
	}

	public List<String> getKeyPhases() {
		return keyPhases;
	}

	public void setKeyPhases(List<String> keyPhases) {
		this.keyPhases = keyPhases;
	}

	public Long getSourceSequence() {
		return sourceSequence;
	}

	public void setSourceSequence(Long sourceSequence) {
		this.sourceSequence = sourceSequence;
	}

	public List<NewsLikeBean> getLikeList() {
		return likeList;
	}

	public void setLikeList(List<NewsLikeBean> likeList) {
		this.likeList = likeList;
	}

	/**
	 * Returns "0" until a setter or input replaces it, because of the field initializer on
	 * favoriteType.
	 */
	public String getFavoriteType() {
		return favoriteType;
	}

	public void setFavoriteType(String favoriteType) {
		this.favoriteType = favoriteType;
	}

	public String getShareImage() {
		return shareImage;
	}

	public void setShareImage(String shareImage) {
		this.shareImage = shareImage;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public Long getSequence() {
		return sequence;
	}

	public void setSequence(Long sequence) {
		this.sequence = sequence;
	}

	public String getContentCut() {
		return contentCut;
	}

	public void setContentCut(String contentCut) {
		this.contentCut = contentCut;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public int getNewsFollowCnt() {
		return newsFollowCnt;
	}

	public void setNewsFollowCnt(int newsFollowCnt) {
		this.newsFollowCnt = newsFollowCnt;
	}

	public String getChannelImage() {
		return channelImage;
	}

	public void setChannelImage(String channelImage) {
		this.channelImage = channelImage;
	}

	public String getQrCodeUrl() {
		return qrCodeUrl;
	}

	public void setQrCodeUrl(String qrCodeUrl) {
		this.qrCodeUrl = qrCodeUrl;
	}

	public int getPackagesAmount() {
		return packagesAmount;
	}

	public void setPackagesAmount(int packagesAmount) {
		this.packagesAmount = packagesAmount;
	}

	public String getItemNumber() {
		return itemNumber;
	}

	public void setItemNumber(String itemNumber) {
		this.itemNumber = itemNumber;
	}

	public String getBidTime() {
		return bidTime;
	}

	public void setBidTime(String bidTime) {
		this.bidTime = bidTime;
	}

	public String getPurchasingUnit() {
		return purchasingUnit;
	}

	public void setPurchasingUnit(String purchasingUnit) {
		this.purchasingUnit = purchasingUnit;
	}

	public String getPurchasingUnitId() {
		return purchasingUnitId;
	}

	public void setPurchasingUnitId(String purchasingUnitId) {
		this.purchasingUnitId = purchasingUnitId;
	}

	public String getPurchasingUnitPhone() {
		return purchasingUnitPhone;
	}

	public void setPurchasingUnitPhone(String purchasingUnitPhone) {
		this.purchasingUnitPhone = purchasingUnitPhone;
	}

	public String getAgency() {
		return agency;
	}

	public void setAgency(String agency) {
		this.agency = agency;
	}

	public String getAgencyId() {
		return agencyId;
	}

	public void setAgencyId(String agencyId) {
		this.agencyId = agencyId;
	}

	public String getAgencyPhone() {
		return agencyPhone;
	}

	public void setAgencyPhone(String agencyPhone) {
		this.agencyPhone = agencyPhone;
	}

	/**
	 * These fields are declared below their accessors; Java permits this, and since they have no
	 * initializers their position has no effect.
	 */
	@Expose public String agencyId;
	@Expose public String agencyPhone;
	//添加浏览/收藏/中标
	@Expose public int visitAmount;
	@Expose public int collectAmount;

	public int getVisitAmount() {
		return visitAmount;
	}

	public void setVisitAmount(int visitAmount) {
		this.visitAmount = visitAmount;
	}

	public int getCollectAmount() {
		return collectAmount;
	}

	public void setCollectAmount(int collectAmount) {
		this.collectAmount = collectAmount;
	}

	public String getWinAmount() {
		return winAmount;
	}

	public void setWinAmount(String winAmount) {
		this.winAmount = winAmount;
	}

	public List<AttEntity> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<AttEntity> attachments) {
		this.attachments = attachments;
	}

	public List<String> getWinUnit() {
		return winUnit;
	}

	public void setWinUnit(List<String> winUnit) {
		this.winUnit = winUnit;
	}

	public int getIsCollection() {
		return isCollection;
	}

	public void setIsCollection(int isCollection) {
		this.isCollection = isCollection;
	}
	//交易信息----end
	@Expose public String favoriteType="0";
    @Expose private String updateTime;


    /**
     * flag defaults to 0 and is read and written through getFlag and setFlag, as the comments on
     * those accessors describe.
     */
    @Expose private int flag;
	private int sourceType;

	private String time;

	private String name;
	private String introduce;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getIntroduce() {
		return introduce;
	}


	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}
	public int getSourceType() {
		return sourceType;
	}


	/**
	 * isGood, isBad and isStar are public, unexposed and start false; they are changed only by
	 * direct assignment and show up in toString.
	 */
	public boolean isGood=false;
	public boolean isBad=false;

	public boolean isStar=false;
	/**
	 * The accessor pair follows the JavaBeans naming for booleans, isCollected() and
	 * setCollected(), and both read and write the same isCollected field.
	 */
	public boolean isCollected() {
		return isCollected;
	}

	public void setCollected(boolean isCollected) {
		this.isCollected = isCollected;
	}

	public String channelType;

	public String getChannelType() {
		return channelType;
	}
	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}



	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	/**
	 * Turns a null count into 0, so a missing commentCnt reads as 0 while a stored 12 reads as 12.
	 */
	public Integer getCommentCnt() {
		return commentCnt==null?0:commentCnt;
	}
	
	/**
	 * Gives the same value as text: null becomes "0" and 12 becomes "12"; the raw field itself is
	 * left unchanged.
	 */
	public String getCommentCntStr(){
		return commentCnt==null?"0":commentCnt.toString();
	}

	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public void setCommentCnt(Integer commentCnt) {
		this.commentCnt = commentCnt;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDisplayUrl() {
		return displayUrl;
	}

	public void setDisplayUrl(String displayUrl) {
		this.displayUrl = displayUrl;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getNewsUrl() {
		return newsUrl;
	}

	public void setNewsUrl(String newsUrl) {
		this.newsUrl = newsUrl;
	}


	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getIsAd() {
		return isAd;
	}

	public void setIsAd(Integer isAd) {
		this.isAd = isAd;
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public Boolean getCollectStatus() {
		return collectStatus;
	}

	public void setCollectStatus(Boolean collectStatus) {
		this.collectStatus = collectStatus;
	}
	
	/**
	 * Starts as false, but setCollectStatus accepts null, and a caller that unboxes
	 * getCollectStatus() then throws NullPointerException.
	 */
	public Boolean collectStatus=false;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public String getUserName() {
		// TextUtils.isEmpty is true for both null and "", so either returns the fixed placeholder
		// name; a name made only of spaces is not empty and is returned as it is.
		if(TextUtils.isEmpty(userName)){
			return "无名氏";
		}
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * praiseCnt starts at 0, but a null set later through setPraiseCnt or by input still reads as
	 * 0 here and as "0" in getPraiseCntStr.
	 */
	public Integer getPraiseCnt() {
		return praiseCnt==null?0:praiseCnt;
	}
	
	public String getPraiseCntStr() {
		return praiseCnt==null?"0":praiseCnt.toString();
	}

	public void setPraiseCnt(Integer praiseCnt) {
		this.praiseCnt = praiseCnt;
	}

	/**
	 * trampleCnt has no initializer, so it is null until set; this getter and getTrampleCntStr
	 * turn that null into 0 and "0".
	 */
	public Integer getTrampleCnt() {
		return trampleCnt==null?0:trampleCnt;

	}
	
	public String getTrampleCntStr() {
		return trampleCnt==null?"0":trampleCnt.toString();

	}

	public void setTrampleCnt(Integer trampleCnt) {
		this.trampleCnt = trampleCnt;
	}

	public String getImage() {
		return image;
	}
	
	

	public void setImage(String image) {
		this.image = image;
	}

	public String getOriginImage() {
		return originImage;
	}

	public void setOriginImage(String originImage) {
		this.originImage = originImage;
	}

	public Long getSeqence() {
		return seqence;
	}

	public void setSeqence(Long seqence) {
		this.seqence = seqence;
	}

	public String getContent() {
		return content;
	}
	
	

	public void setContent(String content) {
		this.content = content;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	@Override
	public String toString() {
		// Reads the raw fields, not the getters, so a null commentCnt prints as "null" and not as
		// 0; lists are printed through their own toString, and the trading fields are left out.
		return "NewsEntity [id=" + id + ", userId=" + userId + ", content="
				+ content + ", userImage=" + userImage + ", userName="
				+ userName + ", newsId=" + newsId + ", commentCnt="
				+ commentCnt + ", praiseCnt=" + praiseCnt + ", trampleCnt="
				+ trampleCnt + ", title=" + title + ", displayUrl="
				+ displayUrl + ", from=" + from + ", newsUrl=" + newsUrl
				+ ", type=" + type + ", isAd=" + isAd + ", images=" + images + ", image=" + image + ", isRead=" + isRead + ", isCollected=" + isCollected
				+ ", thumbnail=" + thumbnail + ", originImage=" + originImage
				+ ",sourceType=" + sourceType + ", channelType=" + channelType + ", seqence=" + seqence
				+ ", isGood=" + isGood + ", isBad=" + isBad + ", isStar=" + isStar + ", collectStatus="
				+ collectStatus + "]";
	}
	/**
	 * createdTime is an unexposed Long, so it stays null unless setCreatedTime is called.
	 */
	private Long createdTime;

	public Long getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(Long createdTime) {
		this.createdTime = createdTime;
	}

	/**
	 * @return the 时间
	 */
	public String getTime() {
		return time;
	}

	/**
	 * @param time the 时间 to set
	 */
	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * @return the updateTime 强缓时间
	 */
	public String getUpdateTime() {
		return updateTime;
	}

	/**
	 * @param updateTime the updateTime to set 强缓时间
	 */
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * @return the flag 是否已经关注过,默认为0
	 */
	public int getFlag() {
		return flag;
	}

	/**
	 * @param flag the flag to set 是否已经关注过，是否关注我的 默认为0
	 */
	public void setFlag(int flag) {
		this.flag = flag;
	}
}
