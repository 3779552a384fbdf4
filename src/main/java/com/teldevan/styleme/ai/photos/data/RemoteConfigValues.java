/*
 * Keeps one shared, mutable set of app settings in memory: boolean switches, integer counts and
 * limits, and strings such as IDs, service paths, URLs and style JSON text. A caller gets the
 * instance from getOurRemote, then reads or writes single values through plain getters and
 * setters. Whatever code fills the values must run before the code that reads them, or readers see
 * Java defaults (false, 0, null). No method here parses, checks or combines values: each setter
 * stores exactly what it is given, and each getter returns the last value stored. Some fields are
 * also public, so a direct field write and a setter call change the same storage.
 */
package com.teldevan.styleme.ai.photos.data;

/**
 * No constructor or initializer assigns any instance field, so the object starts with every
 * boolean false, every int 0 and every String null; values change only through the setters or the
 * public fields.
 */
public class RemoteConfigValues {

    /***
     * @ DATA OBJECT CLASS
     */


    private static final RemoteConfigValues ourRemote = new RemoteConfigValues();

    /**
     * Returns the single instance created when the class is initialized, so every caller of this
     * method shares the same values; an object made with new instead would hold its own separate,
     * default-valued copy.
     */
    public static RemoteConfigValues getOurRemote() {
        return ourRemote;
    }

    /**
     * Each name here is an independent switch defaulting to false, and none is derived from
     * another in this class. A general flag such as showNativeAdFlag and a per-screen flag such as
     * showNativeAdOnSaveScreenFlag are both stored as given, so any rule that one overrides the
     * other lives with the caller.
     */
    private boolean enableIAPFlag, enableLangTutorialFlag, showPremiumAfterSplashFlag, enableProTempleteJsonFlag, showNativeAdFlag, showNativeAdOnHomeScreenTopFlag, showNativeAdOnDialogFlag, showNativeAdOnSaveScreenFlag, showNativeAdOnTryScreenFlag,
            showNativeAdOnSelScreenFlag, showNativeAdOnProcessingFlag, showNativeAdOnMainScreenFlag, showNativeAdOnLanguageFlag, enableProScreenAfterResultFlag, showNativeAdOnResultExitFlag,
            showNativeAdInsideRecylerviewFlag, showInterstitialAdFlag, showInterstitialLanguageOnLaunchFlag, showInterstitialOnClickOtherStylesFlag, showInterstitialOnLaunchFlag, showInterstitialOnExitFlag, inAppGalleryInterstitial,
            showInterstitialOnResultFlag, smartEditEnable, smartEditResultInterstitial, smartEditScreenInterstitial, showInterstitialOnApplyBgFlag, showInterstitialOnSaveFlag, showInterstitialOnSaveFromEditFlag, showInterstitialOnSelectionFlag,
            showInterstitialSelctedImageFlag, showInterstitialOnRemoveBgFlag, showInterstitialOnCreationsFlag, showInterstitialMainToLangFlag, showBannerAdFlag, showBannerAdTryThisFlag, showBannerAdPreviewFlag, showRewardAdFlag, showRewardAdWaterMarkFlag, enableGPUserverFlag, showRewardAdApplyFilterFlag,
            showBannerAdMain, showNativeAdOnGalDialogFlag, checkWithFaceIDStringKeyFlag, checkForAppcheckValidationFlag, premiumForNoWaterMarkFlag, showWatermarkFlag, enableStylesFlag, OurAppsFlag;

    /**
     * Counts and limits, all defaulting to 0. The setters accept any int with no range check,
     * negatives included, so a getter returns 0 both for a value never set and for an explicit 0.
     */
    private int ratingDialogShowCount, stylesDialogShowCount, jacketCount, traditionalCount, formalCount, casualCount, tShirtCount,
            apiDelayTimeOut, userDailyLimitCount;
    /**
     * Public, unlike the other counts, so code may write it directly; the field,
     * getShowAdonBGApplyCount and setShowAdonBGApplyCount all refer to the same storage.
     */
    public int showAdonBGApplyCount;

    /**
     * Held as text rather than numbers and never parsed here, so an empty or non-numeric string is
     * stored and returned unchanged; any conversion or comparison happens in the caller.
     */
    private String upgradeAppVersion, enableRewardAfter;
    /**
     * Each source string sits beside a count of the same category in the int declarations, for
     * example jacketSource with jacketCount; the two are set by separate calls, and this class
     * does not keep them in step.
     */
    private String traditionalSource, formalSource, casualSource, jacketSource, tShirtSource;
    /**
     * Service paths and default strings, null until set; no joining, trimming or format checking
     * is done on them here.
     */
    private String gpuAvatharServicePath, avatarService, faceIdService, gpuIDServicepath, defaultAppcheck, defaultfcmToken;
    /**
     * Public, so readers may use the fields or getSmartEditMainUrl and getSmartEditResultUrl
     * interchangeably and see the same value.
     */
    public String smartEditMainUrl, smartEditResultUrl;
    /**
     * Public ID strings, each with a getter and a setter below; writing a field directly has the
     * same effect as calling its setter. They default to null, so a reader that passes one on
     * before it is set passes null.
     */
    public String interstitialAdId,onResultInterstitialAdId, styleSelectionInterstitialAdId, nativeAdId, appopenAdID, bannerADId, rewardAdID, interstitialADCLS;
    /**
     * Declared apart from the switch list but stored the same way: false until setUserIsPremium is
     * called, and not linked to the watermark or IAP flags by any code in this class.
     */
    private boolean userIsPremium;
    /**
     * Per-region style JSON kept as raw text, plus the appstyle string; nothing here parses or
     * validates the JSON, so malformed text only surfaces when a caller parses it.
     */
    private String indianJStyleson, americanStyleJson, africanStyleJson, mexicanStyleJson, thaiwanStyleJson, russianStyleJson, koreanStyleJson, chineseStyleJson, germanStyleJson, arabianStyleJson, appstyle;

    /**
     * The field name starts with an uppercase letter, so the accessor pair is isOurAppsFlag and
     * setOurAppsFlag.
     */
    public boolean isOurAppsFlag() {
        return OurAppsFlag;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, which is why the
     * assignment needs no this qualifier; renaming the parameter to OurAppsFlag would make the
     * line assign the parameter to itself.
     */
    public void setOurAppsFlag(boolean ourAppsFlag) {
        OurAppsFlag = ourAppsFlag;
    }

    /**
     * Reads the one field and consults no other flag, so the result is whatever setUserIsPremium
     * last stored.
     */
    public boolean isUserIsPremium() {
        return userIsPremium;
    }

    public void setUserIsPremium(boolean userIsPremium) {
        this.userIsPremium = userIsPremium;
    }

    public String getInterstitialAdId() {
        return interstitialAdId;
    }

    /**
     * A separate field from interstitialAdId; setting one never changes the other.
     */
    public String getOnResultInterstitialAdId() {
        return onResultInterstitialAdId;
    }

    public void setOnResultInterstitialAdId(String onResultInterstitialAdId) {
        this.onResultInterstitialAdId = onResultInterstitialAdId;
    }

    /**
     * Same effect as assigning the public interstitialAdId field directly.
     */
    public void setInterstitialAdId(String interstitialAdId) {
        this.interstitialAdId = interstitialAdId;
    }

    public String getStyleSelectionInterstitialAdId() {
        return styleSelectionInterstitialAdId;
    }

    public void setStyleSelectionInterstitialAdId(String styleSelectionInterstitialAdId) {
        this.styleSelectionInterstitialAdId = styleSelectionInterstitialAdId;
    }

    public String getNativeAdId() {
        return nativeAdId;
    }

    public void setNativeAdId(String nativeAdId) {
        this.nativeAdId = nativeAdId;
    }

    public String getAppopenAdID() {
        return appopenAdID;
    }

    public void setAppopenAdID(String appopenAdID) {
        this.appopenAdID = appopenAdID;
    }

    public String getBannerADId() {
        return bannerADId;
    }

    public void setBannerADId(String bannerADId) {
        this.bannerADId = bannerADId;
    }


    /**
     * Returns the stored string or null; it is independent of showRewardAdFlag, which is read
     * through its own getter.
     */
    public String getRewardAdID() {
        return rewardAdID;
    }

    public void setRewardAdID(String rewardAdID) {
        this.rewardAdID = rewardAdID;
    }

    public boolean isShowBannerAdTryThisFlag() {
        return showBannerAdTryThisFlag;
    }

    public void setShowBannerAdTryThisFlag(boolean showBannerAdTryThisFlag) {
        this.showBannerAdTryThisFlag = showBannerAdTryThisFlag;
    }

    /**
     * Only this screen-specific banner switch is returned; the general showBannerAdFlag is not
     * consulted.
     */
    public boolean isShowBannerAdPreviewFlag() {
        return showBannerAdPreviewFlag;
    }

    public void setShowBannerAdPreviewFlag(boolean showBannerAdPreviewFlag) {
        this.showBannerAdPreviewFlag = showBannerAdPreviewFlag;
    }

    public boolean isShowRewardAdFlag() {
        return showRewardAdFlag;
    }

    public void setShowRewardAdFlag(boolean showRewardAdFlag) {
        this.showRewardAdFlag = showRewardAdFlag;
    }

    public boolean isEnableLangTutorialFlag() {
        return enableLangTutorialFlag;
    }

    public void setEnableLangTutorialFlag(boolean enableLangTutorialFlag) {
        this.enableLangTutorialFlag = enableLangTutorialFlag;
    }

    /**
     * No bound is applied, so a caller using this as a threshold gets whatever int was last
     * stored, 0 by default.
     */
    public int getStylesDialogShowCount() {
        return stylesDialogShowCount;
    }

    public void setStylesDialogShowCount(int stylesDialogShowCount) {
        this.stylesDialogShowCount = stylesDialogShowCount;
    }

    public boolean isEnableProScreenAfterResultFlag() {
        return enableProScreenAfterResultFlag;
    }

    public void setEnableProScreenAfterResultFlag(boolean enableProScreenAfterResultFlag) {
        this.enableProScreenAfterResultFlag = enableProScreenAfterResultFlag;
    }

    public boolean isEnableStylesFlag() {
        return enableStylesFlag;
    }

    public void setEnableStylesFlag(boolean enableStylesFlag) {
        this.enableStylesFlag = enableStylesFlag;
    }

    /**
     * appstyle is a plain string with no link in this class to the per-region style JSON fields.
     */
    public String getAppstyle() {
        return appstyle;
    }

    public void setAppstyle(String appstyle) {
        this.appstyle = appstyle;
    }

    /**
     * The accessor keeps the field's spelling, so callers must use getIndianJStyleson and
     * setIndianJStyleson exactly.
     */
    public String getIndianJStyleson() {
        return indianJStyleson;
    }

    public void setIndianJStyleson(String indianJStyleson) {
        this.indianJStyleson = indianJStyleson;
    }

    public String getAmericanStyleJson() {
        return americanStyleJson;
    }

    public void setAmericanStyleJson(String americanStyleJson) {
        this.americanStyleJson = americanStyleJson;
    }

    public String getAfricanStyleJson() {
        return africanStyleJson;
    }

    public void setAfricanStyleJson(String africanStyleJson) {
        this.africanStyleJson = africanStyleJson;
    }

    public String getMexicanStyleJson() {
        return mexicanStyleJson;
    }

    public void setMexicanStyleJson(String mexicanStyleJson) {
        this.mexicanStyleJson = mexicanStyleJson;
    }

    public String getThaiwanStyleJson() {
        return thaiwanStyleJson;
    }

    public void setThaiwanStyleJson(String thaiwanStyleJson) {
        this.thaiwanStyleJson = thaiwanStyleJson;
    }

    public String getRussianStyleJson() {
        return russianStyleJson;
    }

    public void setRussianStyleJson(String russianStyleJson) {
        this.russianStyleJson = russianStyleJson;
    }

    public String getKoreanStyleJson() {
        return koreanStyleJson;
    }

    public void setKoreanStyleJson(String koreanStyleJson) {
        this.koreanStyleJson = koreanStyleJson;
    }

    /**
     * Returns the raw JSON text as stored, null if never set.
     */
    public String getChineseStyleJson() {
        return chineseStyleJson;
    }

    public void setChineseStyleJson(String chineseStyleJson) {
        this.chineseStyleJson = chineseStyleJson;
    }

    public String getGermanStyleJson() {
        return germanStyleJson;
    }

    public void setGermanStyleJson(String germanStyleJson) {
        this.germanStyleJson = germanStyleJson;
    }

    public String getArabianStyleJson() {
        return arabianStyleJson;
    }

    public void setArabianStyleJson(String arabianStyleJson) {
        this.arabianStyleJson = arabianStyleJson;
    }

    /**
     * Returns the same field that is declared public, so a direct write to smartEditMainUrl shows
     * up here.
     */
    public String getSmartEditMainUrl() {
        return smartEditMainUrl;
    }

    public void setSmartEditMainUrl(String smartEditMainUrl) {
        this.smartEditMainUrl = smartEditMainUrl;
    }

    public String getSmartEditResultUrl() {
        return smartEditResultUrl;
    }

    public void setSmartEditResultUrl(String smartEditResultUrl) {
        this.smartEditResultUrl = smartEditResultUrl;
    }

    public boolean isShowBannerAdMain() {
        return showBannerAdMain;
    }

    public void setShowBannerAdMain(boolean showBannerAdMain) {
        this.showBannerAdMain = showBannerAdMain;
    }

    public boolean isCheckWithFaceIDStringKeyFlag() {
        return checkWithFaceIDStringKeyFlag;
    }

    public void setCheckWithFaceIDStringKeyFlag(boolean checkWithFaceIDStringKeyFlag) {
        this.checkWithFaceIDStringKeyFlag = checkWithFaceIDStringKeyFlag;
    }

    /**
     * Returns the stored version text unchanged; no comparison with any other version happens in
     * this class.
     */
    public String getUpgradeAppVersion() {
        return upgradeAppVersion;
    }

    public void setUpgradeAppVersion(String upgradeAppVersion) {
        this.upgradeAppVersion = upgradeAppVersion;
    }

    public String getGpuAvatharServicePath() {
        return gpuAvatharServicePath;
    }

    public void setGpuAvatharServicePath(String gpuAvatharServicePath) {
        this.gpuAvatharServicePath = gpuAvatharServicePath;
    }

    /**
     * avatarService and gpuAvatharServicePath are separate fields; setting one leaves the other as
     * it was.
     */
    public String getAvatarService() {
        return avatarService;
    }

    public void setAvatarService(String avatarService) {
        this.avatarService = avatarService;
    }

    public String getFaceIdService() {
        return faceIdService;
    }

    public void setFaceIdService(String faceIdService) {
        this.faceIdService = faceIdService;
    }

    /**
     * Separate from gpuAvatharServicePath and faceIdService; each of the three path strings is set
     * and read on its own.
     */
    public String getGpuIDServicepath() {
        return gpuIDServicepath;
    }

    public void setGpuIDServicepath(String gpuIDServicepath) {
        this.gpuIDServicepath = gpuIDServicepath;
    }

    public String getTraditionalSource() {
        return traditionalSource;
    }

    public void setTraditionalSource(String traditionalSource) {
        this.traditionalSource = traditionalSource;
    }

    public String getFormalSource() {
        return formalSource;
    }

    public void setFormalSource(String formalSource) {
        this.formalSource = formalSource;
    }

    public String getCasualSource() {
        return casualSource;
    }

    public void setCasualSource(String casualSource) {
        this.casualSource = casualSource;
    }

    public String getJacketSource() {
        return jacketSource;
    }

    public void setJacketSource(String jacketSource) {
        this.jacketSource = jacketSource;
    }

    /**
     * The field is tShirtSource, so the accessor names carry a lowercase t after get and set:
     * gettShirtSource and settShirtSource.
     */
    public String gettShirtSource() {
        return tShirtSource;
    }

    public void settShirtSource(String tShirtSource) {
        this.tShirtSource = tShirtSource;
    }

    /**
     * Category counts are read back exactly as set: after setJacketCount(5) this returns 5, and
     * before any call it returns 0.
     */
    public int getJacketCount() {
        return jacketCount;
    }

    public void setJacketCount(int jacketCount) {
        this.jacketCount = jacketCount;
    }

    public int getTraditionalCount() {
        return traditionalCount;
    }

    public void setTraditionalCount(int traditionalCount) {
        this.traditionalCount = traditionalCount;
    }

    public int getFormalCount() {
        return formalCount;
    }

    public void setFormalCount(int formalCount) {
        this.formalCount = formalCount;
    }

    public int getCasualCount() {
        return casualCount;
    }

    public void setCasualCount(int casualCount) {
        this.casualCount = casualCount;
    }

    public int gettShirtCount() {
        return tShirtCount;
    }

    public void settShirtCount(int tShirtCount) {
        this.tShirtCount = tShirtCount;
    }

    /**
     * The unit of this value is not fixed by this class; it returns the stored int, 0 until set.
     */
    public int getApiDelayTimeOut() {
        return apiDelayTimeOut;
    }

    public void setApiDelayTimeOut(int apiDelayTimeOut) {
        this.apiDelayTimeOut = apiDelayTimeOut;
    }

    public boolean isCheckForAppcheckValidationFlag() {
        return checkForAppcheckValidationFlag;
    }

    public void setCheckForAppcheckValidationFlag(boolean checkForAppcheckValidationFlag) {
        this.checkForAppcheckValidationFlag = checkForAppcheckValidationFlag;
    }

    /**
     * This default string and checkForAppcheckValidationFlag are independent fields; setting one
     * leaves the other unchanged.
     */
    public String getDefaultAppcheck() {
        return defaultAppcheck;
    }

    public void setDefaultAppcheck(String defaultAppcheck) {
        this.defaultAppcheck = defaultAppcheck;
    }

    /**
     * Returned as stored, null until setDefaultfcmToken is called.
     */
    public String getDefaultfcmToken() {
        return defaultfcmToken;
    }

    public void setDefaultfcmToken(String defaultfcmToken) {
        this.defaultfcmToken = defaultfcmToken;
    }

    public boolean isShowInterstitialOnLaunchFlag() {
        return showInterstitialOnLaunchFlag;
    }

    public void setShowInterstitialOnLaunchFlag(boolean showInterstitialOnLaunchFlag) {
        this.showInterstitialOnLaunchFlag = showInterstitialOnLaunchFlag;
    }

    /**
     * premiumForNoWaterMarkFlag, showWatermarkFlag and userIsPremium are separate values; nothing
     * here derives one from another, so any rule combining them sits at the call site.
     */
    public boolean isPremiumForNoWaterMarkFlag() {
        return premiumForNoWaterMarkFlag;
    }

    public void setPremiumForNoWaterMarkFlag(boolean premiumForNoWaterMarkFlag) {
        this.premiumForNoWaterMarkFlag = premiumForNoWaterMarkFlag;
    }

    public boolean isShowWatermarkFlag() {
        return showWatermarkFlag;
    }

    public void setShowWatermarkFlag(boolean showWatermarkFlag) {
        this.showWatermarkFlag = showWatermarkFlag;
    }

    /**
     * Returns only this switch; it does not read userIsPremium or premiumForNoWaterMarkFlag.
     */
    public boolean isEnableIAPFlag() {
        return enableIAPFlag;
    }

    public void setEnableIAPFlag(boolean enableIAPFlag) {
        this.enableIAPFlag = enableIAPFlag;
    }

    public boolean isShowPremiumAfterSplashFlag() {
        return showPremiumAfterSplashFlag;
    }

    public void setShowPremiumAfterSplashFlag(boolean showPremiumAfterSplashFlag) {
        this.showPremiumAfterSplashFlag = showPremiumAfterSplashFlag;
    }

    public boolean isEnableProTempleteJsonFlag() {
        return enableProTempleteJsonFlag;
    }

    public void setEnableProTempleteJsonFlag(boolean enableProTempleteJsonFlag) {
        this.enableProTempleteJsonFlag = enableProTempleteJsonFlag;
    }

    /**
     * Returns only the general native-ad switch; per-screen switches such as
     * isShowNativeAdOnMainScreenFlag are read separately and are not masked by this one here.
     */
    public boolean isShowNativeAdFlag() {
        return showNativeAdFlag;
    }

    public void setShowNativeAdFlag(boolean showNativeAdFlag) {
        this.showNativeAdFlag = showNativeAdFlag;
    }

    /**
     * A boolean declared among the other interstitial switches, without the Flag suffix, so its
     * accessors are isInAppGalleryInterstitial and setInAppGalleryInterstitial.
     */
    public boolean isInAppGalleryInterstitial() {
        return inAppGalleryInterstitial;
    }

    public void setInAppGalleryInterstitial(boolean inAppGalleryInterstitial) {
        this.inAppGalleryInterstitial = inAppGalleryInterstitial;
    }

    public boolean isShowNativeAdOnLanguageFlag() {
        return showNativeAdOnLanguageFlag;
    }

    public void setShowNativeAdOnLanguageFlag(boolean showNativeAdOnLanguageFlag) {
        this.showNativeAdOnLanguageFlag = showNativeAdOnLanguageFlag;
    }

    public boolean isShowNativeAdOnMainScreenFlag() {
        return showNativeAdOnMainScreenFlag;
    }

    public void setShowNativeAdOnMainScreenFlag(boolean showNativeAdOnMainScreenFlag) {
        this.showNativeAdOnMainScreenFlag = showNativeAdOnMainScreenFlag;
    }

    public boolean isShowNativeAdOnHomeScreenTopFlag() {
        return showNativeAdOnHomeScreenTopFlag;
    }

    public void setShowNativeAdOnHomeScreenTopFlag(boolean showNativeAdOnHomeScreenTopFlag) {
        this.showNativeAdOnHomeScreenTopFlag = showNativeAdOnHomeScreenTopFlag;
    }

    public boolean isShowNativeAdOnDialogFlag() {
        return showNativeAdOnDialogFlag;
    }

    public void setShowNativeAdOnDialogFlag(boolean showNativeAdOnDialogFlag) {
        this.showNativeAdOnDialogFlag = showNativeAdOnDialogFlag;
    }

    public boolean isShowNativeAdOnSaveScreenFlag() {
        return showNativeAdOnSaveScreenFlag;
    }

    public void setShowNativeAdOnSaveScreenFlag(boolean showNativeAdOnSaveScreenFlag) {
        this.showNativeAdOnSaveScreenFlag = showNativeAdOnSaveScreenFlag;
    }

    public boolean isShowNativeAdOnGalDialogFlag() {
        return showNativeAdOnGalDialogFlag;
    }

    public void setShowNativeAdOnGalDialogFlag(boolean showNativeAdOnGalDialogFlag) {
        this.showNativeAdOnGalDialogFlag = showNativeAdOnGalDialogFlag;
    }

    public boolean isShowNativeAdOnTryScreenFlag() {
        return showNativeAdOnTryScreenFlag;
    }

    public void setShowNativeAdOnTryScreenFlag(boolean showNativeAdOnTryScreenFlag) {
        this.showNativeAdOnTryScreenFlag = showNativeAdOnTryScreenFlag;
    }

    public boolean isShowNativeAdOnSelScreenFlag() {
        return showNativeAdOnSelScreenFlag;
    }

    public void setShowNativeAdOnSelScreenFlag(boolean showNativeAdOnSelScreenFlag) {
        this.showNativeAdOnSelScreenFlag = showNativeAdOnSelScreenFlag;
    }

    public boolean isShowNativeAdOnProcessingFlag() {
        return showNativeAdOnProcessingFlag;
    }

    public void setShowNativeAdOnProcessingFlag(boolean showNativeAdOnProcessingFlag) {
        this.showNativeAdOnProcessingFlag = showNativeAdOnProcessingFlag;
    }

    public boolean isShowNativeAdOnResultExitFlag() {
        return showNativeAdOnResultExitFlag;
    }

    public void setShowNativeAdOnResultExitFlag(boolean showNativeAdOnResultExitFlag) {
        this.showNativeAdOnResultExitFlag = showNativeAdOnResultExitFlag;
    }

    public boolean isShowNativeAdInsideRecylerviewFlag() {
        return showNativeAdInsideRecylerviewFlag;
    }

    public void setShowNativeAdInsideRecylerviewFlag(boolean showNativeAdInsideRecylerviewFlag) {
        this.showNativeAdInsideRecylerviewFlag = showNativeAdInsideRecylerviewFlag;
    }

    /**
     * Like the native-ad switch, this general interstitial flag is stored apart from the per-event
     * interstitial flags and does not change what their getters return.
     */
    public boolean isShowInterstitialAdFlag() {
        return showInterstitialAdFlag;
    }

    public void setShowInterstitialAdFlag(boolean showInterstitialAdFlag) {
        this.showInterstitialAdFlag = showInterstitialAdFlag;
    }

    /**
     * Independent of showInterstitialOnLaunchFlag; the two launch-related switches are set and
     * read separately.
     */
    public boolean isShowInterstitialLanguageOnLaunchFlag() {
        return showInterstitialLanguageOnLaunchFlag;
    }

    public void setShowInterstitialLanguageOnLaunchFlag(boolean showInterstitialLanguageOnLaunchFlag) {
        this.showInterstitialLanguageOnLaunchFlag = showInterstitialLanguageOnLaunchFlag;
    }

    public boolean isShowInterstitialOnClickOtherStylesFlag() {
        return showInterstitialOnClickOtherStylesFlag;
    }

    public void setShowInterstitialOnClickOtherStylesFlag(boolean showInterstitialOnClickOtherStylesFlag) {
        this.showInterstitialOnClickOtherStylesFlag = showInterstitialOnClickOtherStylesFlag;
    }

    public boolean isShowInterstitialOnExitFlag() {
        return showInterstitialOnExitFlag;
    }

    public void setShowInterstitialOnExitFlag(boolean showInterstitialOnExitFlag) {
        this.showInterstitialOnExitFlag = showInterstitialOnExitFlag;
    }

    public boolean isShowInterstitialOnResultFlag() {
        return showInterstitialOnResultFlag;
    }

    public void setShowInterstitialOnResultFlag(boolean showInterstitialOnResultFlag) {
        this.showInterstitialOnResultFlag = showInterstitialOnResultFlag;
    }

    /**
     * This getter and its setter setSmartEditEnable sit apart, with the two smart-edit
     * interstitial accessors between them, but they read and write the same field.
     */
    public boolean isSmartEditEnable() {
        return smartEditEnable;
    }

    public boolean isSmartEditResultInterstitial() {
        return smartEditResultInterstitial;
    }

    public void setSmartEditResultInterstitial(boolean smartEditResultInterstitial) {
        this.smartEditResultInterstitial = smartEditResultInterstitial;
    }

    public boolean isSmartEditScreenInterstitial() {
        return smartEditScreenInterstitial;
    }

    public void setSmartEditScreenInterstitial(boolean smartEditScreenInterstitial) {
        this.smartEditScreenInterstitial = smartEditScreenInterstitial;
    }

    /**
     * Sets only smartEditEnable; smartEditResultInterstitial and smartEditScreenInterstitial keep
     * their own values whatever is passed here.
     */
    public void setSmartEditEnable(boolean smartEditEnable) {
        this.smartEditEnable = smartEditEnable;
    }

    public boolean isShowInterstitialOnApplyBgFlag() {
        return showInterstitialOnApplyBgFlag;
    }

    public void setShowInterstitialOnApplyBgFlag(boolean showInterstitialOnApplyBgFlag) {
        this.showInterstitialOnApplyBgFlag = showInterstitialOnApplyBgFlag;
    }

    public boolean isShowInterstitialOnSaveFlag() {
        return showInterstitialOnSaveFlag;
    }

    public void setShowInterstitialOnSaveFlag(boolean showInterstitialOnSaveFlag) {
        this.showInterstitialOnSaveFlag = showInterstitialOnSaveFlag;
    }

    public boolean isShowInterstitialOnSaveFromEditFlag() {
        return showInterstitialOnSaveFromEditFlag;
    }

    public void setShowInterstitialOnSaveFromEditFlag(boolean showInterstitialOnSaveFromEditFlag) {
        this.showInterstitialOnSaveFromEditFlag = showInterstitialOnSaveFromEditFlag;
    }

    /**
     * Separate from showInterstitialSelctedImageFlag below; the field names differ, so each has
     * its own accessor pair.
     */
    public boolean isShowInterstitialOnSelectionFlag() {
        return showInterstitialOnSelectionFlag;
    }

    public void setShowInterstitialOnSelectionFlag(boolean showInterstitialOnSelectionFlag) {
        this.showInterstitialOnSelectionFlag = showInterstitialOnSelectionFlag;
    }

    public boolean isShowInterstitialSelctedImageFlag() {
        return showInterstitialSelctedImageFlag;
    }

    public void setShowInterstitialSelctedImageFlag(boolean showInterstitialSelctedImageFlag) {
        this.showInterstitialSelctedImageFlag = showInterstitialSelctedImageFlag;
    }

    /**
     * Read back exactly as stored, 0 if never set.
     */
    public int getRatingDialogShowCount() {
        return ratingDialogShowCount;
    }

    public void setRatingDialogShowCount(int ratingDialogShowCount) {
        this.ratingDialogShowCount = ratingDialogShowCount;
    }

    public boolean isShowInterstitialOnRemoveBgFlag() {
        return showInterstitialOnRemoveBgFlag;
    }

    public void setShowInterstitialOnRemoveBgFlag(boolean showInterstitialOnRemoveBgFlag) {
        this.showInterstitialOnRemoveBgFlag = showInterstitialOnRemoveBgFlag;
    }

    public boolean isShowInterstitialOnCreationsFlag() {
        return showInterstitialOnCreationsFlag;
    }

    public void setShowInterstitialOnCreationsFlag(boolean showInterstitialOnCreationsFlag) {
        this.showInterstitialOnCreationsFlag = showInterstitialOnCreationsFlag;
    }

    public boolean isShowInterstitialMainToLangFlag() {
        return showInterstitialMainToLangFlag;
    }

    public void setShowInterstitialMainToLangFlag(boolean showInterstitialMainToLangFlag) {
        this.showInterstitialMainToLangFlag = showInterstitialMainToLangFlag;
    }

    public boolean isShowBannerAdFlag() {
        return showBannerAdFlag;
    }

    public void setShowBannerAdFlag(boolean showBannerAdFlag) {
        this.showBannerAdFlag = showBannerAdFlag;
    }

    /**
     * Returns the text form; a caller needing a number must parse it and handle null, which is
     * returned until setEnableRewardAfter is called.
     */
    public String getEnableRewardAfter() {
        return enableRewardAfter;
    }

    public void setEnableRewardAfter(String enableRewardAfter) {
        this.enableRewardAfter = enableRewardAfter;
    }

    /**
     * Independent of showRewardAdFlag and showWatermarkFlag; each is stored and read on its own.
     */
    public boolean isShowRewardAdWaterMarkFlag() {
        return showRewardAdWaterMarkFlag;
    }

    public void setShowRewardAdWaterMarkFlag(boolean showRewardAdWaterMarkFlag) {
        this.showRewardAdWaterMarkFlag = showRewardAdWaterMarkFlag;
    }

    /**
     * Stored apart from the GPU service path strings; switching it does not change
     * gpuAvatharServicePath or gpuIDServicepath.
     */
    public boolean isEnableGPUserverFlag() {
        return enableGPUserverFlag;
    }

    public void setEnableGPUserverFlag(boolean enableGPUserverFlag) {
        this.enableGPUserverFlag = enableGPUserverFlag;
    }

    public boolean isShowRewardAdApplyFilterFlag() {
        return showRewardAdApplyFilterFlag;
    }

    public void setShowRewardAdApplyFilterFlag(boolean showRewardAdApplyFilterFlag) {
        this.showRewardAdApplyFilterFlag = showRewardAdApplyFilterFlag;
    }

    /**
     * Set and read like the other public ID strings on the same declaration, and not derived from
     * interstitialAdId.
     */
    public String getInterstitialADCLS() {
        return interstitialADCLS;
    }

    public void setInterstitialADCLS(String interstitialADCLS) {
        this.interstitialADCLS = interstitialADCLS;
    }

    /**
     * Holds the limit only: this class keeps no tally of uses, so counting and resetting belong to
     * callers.
     */
    public int getUserDailyLimitCount() {
        return userDailyLimitCount;
    }

    public void setUserDailyLimitCount(int userDailyLimitCount) {
        this.userDailyLimitCount = userDailyLimitCount;
    }

    /**
     * Reads the same field as the public showAdonBGApplyCount, so this getter and a direct read
     * always agree.
     */
    public int getShowAdonBGApplyCount() {
        return showAdonBGApplyCount;
    }

    /**
     * Overwrites the value with no range check; a zero or negative argument is stored as is.
     */
    public void setShowAdonBGApplyCount(int showAdonBGApplyCount) {
        this.showAdonBGApplyCount = showAdonBGApplyCount;
    }
}
