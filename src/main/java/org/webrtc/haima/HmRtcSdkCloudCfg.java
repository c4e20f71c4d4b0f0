/*
 * Decides whether a cloud-delivered feature switch stays on for this device and user. The
 * constructor parses the config string through the parent's parser and copies the list fields. It
 * then runs isSupported: a whitelist hit wins, a blacklist hit loses, and otherwise the OS-version
 * and brand.model lists decide. A config that passes can still be switched off by the cloud-ID
 * tail-number range in checkCIDWithTailNum. Any exception during this sequence disables the config
 * and records an analytics event, and each check here can only turn the enable flag off.
 */
package org.webrtc.haima;

import android.os.Build;
import android.text.TextUtils;

import org.zallenor.Logging;
import org.zallenor.utils.FiledStringParser;
import org.webrtc.haima.countly.RtcCountlyUtil;

public class HmRtcSdkCloudCfg extends HMRTConfig {

    /**
     * Key of the boolean read into isDebugLog; when the key is absent the value is false.
     */
    private static final String DEBUG_LOG = "debug_log";
    private static final String TAG = "HmRtcSdkCloudCfg";
    /**
     * Fallback config string handed to loadData, which starts the feature disabled.
     */
    private static final String DEFAULT_CFG = "enable:0";
    private static final String HMRTC_KEY = "HmRtcSdkCloudCfg";
    private static final Boolean DEFAULT_ENABLE = false;

    /**
     * Field keys read from the parsed config; each defaults to an empty string, which the checks
     * treat as no rule.
     */
    protected static final String FIELD_VERSION_LIST = "os_ver_list";
    protected static final String FIELD_MODEL_LIST = "model_list";
    protected static final String FIELD_WHITE_LIST = "white_list";
    protected static final String FIELD_BLACK_LIST = "black_list";
    protected static final String FIELD_CID_TAIL_NUM = "cid_tail_num";

    private String mVersionList;
    private String mModelList;
    private String mWhiteList;
    private String mBlackList;
    /**
     * Raw 'min-max' string for checkCID; when it is empty, every user passes.
     */
    private String mCidTailNum;
    private boolean isDebugLog;
    /**
     * Config name prefixed to each analytics event message from this instance.
     */
    private String key;

    /**
     * Order matters: extractValue must run after loadData so the list fields are filled before
     * isSupported reads them, and the cloud-ID check runs last so it can only narrow an already
     * enabled config.
     */
    public HmRtcSdkCloudCfg(String key, String data, String cloudId) {
        super(DEFAULT_ENABLE);
        this.key = key;
        try {
            loadData(data, TAG, DEFAULT_CFG, DEFAULT_ENABLE);
            extractValue(getFieldParser());
            isDebugLog = mParser.getBoolValue(DEBUG_LOG, false);

            String tmpInfo;
            // Because of short-circuiting, the device checks run only when the parsed config is
            // enabled.
            if (isEnable() && isSupported(mWhiteList, mBlackList, mVersionList, mModelList)) {
                tmpInfo = "HMConf enable the config! " + ToString();
            } else {
                setEnable(false);
                tmpInfo = "HMConf disable the config! " + ToString();
            }
            Logging.i(TAG, tmpInfo);
            // An empty cloud ID skips the tail-number check entirely; a null one throws here and
            // ends in the catch, which disables the config.
            if (!cloudId.isEmpty()) {
                checkCIDWithTailNum(cloudId);
            }
        }catch (Exception e) {
            setEnable(false);
            RtcCountlyUtil.recordEvent(13339, key + ": parse Exception:" + e.toString());
            Logging.i(TAG, "because of crashed:" + e.toString());
        }
    }

    /**
     * Skips parsing and every device and cloud-ID check; the list fields stay null, which ToString
     * and checkCIDWithTailNum tolerate.
     */
    public HmRtcSdkCloudCfg(boolean enable) {
        super(enable);
    }

    /**
     * Reads from the inherited mParser filled by loadData, not from the argument; a missing key
     * yields an empty string.
     */
    private void extractValue(FiledStringParser filedStringParser) {
        mVersionList =  mParser.getStringValue(FIELD_VERSION_LIST, "");
        mModelList =  mParser.getStringValue(FIELD_MODEL_LIST, "");
        mWhiteList =  mParser.getStringValue(FIELD_WHITE_LIST, "");
        mBlackList =  mParser.getStringValue(FIELD_BLACK_LIST, "");
        mCidTailNum =  mParser.getStringValue(FIELD_CID_TAIL_NUM, "");

    }

    public static String getHMRTCName() {
        return HMRTC_KEY;
    }

    @Override
    public String ToString() {
        String aStr =  super.ToString();
        if (!TextUtils.isEmpty(mVersionList)) {
            aStr += ",os_ver_list:" + mVersionList;
        }
        if (!TextUtils.isEmpty(mModelList)) {
            aStr += ",model_list:" + mModelList;
        }
        if (!TextUtils.isEmpty(mWhiteList)) {
            aStr += ",white_list:" + mWhiteList;
        }
        if (!TextUtils.isEmpty(mBlackList)) {
            aStr += ",black_list:" + mBlackList;
        }
        if (!TextUtils.isEmpty(mCidTailNum)) {
            aStr += ",cid_tail_num:" + mCidTailNum;
        }

        return aStr;
    }

    public String getCidTailNum() {
        return mCidTailNum;
    }

    public boolean isEnableDebugLog() {
       return isDebugLog;
    }

    /**
     * checkDeviceList, checkOsVersion and checkModel each return 1 for a match, 0 for no match and
     * -1 for an empty or unusable rule. Example: white_list empty (-1), black_list unmatched (0),
     * os_ver_list 'andr1?' on Android 12 (1) and model_list empty (-1) give true from the
     * version-only branch.
     */
    public boolean isSupported(String whiteList, String blackList, String versionList, String modelList) {
        int whiteRet = -1;
        int blackRet = -1;
        whiteRet = checkDeviceList(whiteList, "white");
        if (1 == whiteRet) {
            return true;
        }

        blackRet = checkDeviceList(blackList, "black");
        if (1 == blackRet) {
            return false;
        }

        /* true for support
         * 0: for not support
         * -1: means rule is wrong, do not change before result
         * */
        int versionRet = checkOsVersion(versionList);
        int modelRet = checkModel(modelList);

        /* 都为无效值，使用白名单的结果*/
        if (versionRet < 0 && modelRet < 0) {
            // Neither list is usable: an empty whitelist (-1) means allow, while a configured but
            // unmatched whitelist (0) means deny.
            return whiteRet == 0 ? false: true;
        } else if (versionRet >= 0 && modelRet < 0) {
            return versionRet == 0 ? false: true;
        } else if (versionRet < 0 && modelRet >= 0) {
            return modelRet == 0 ? false : true;
        } else { // 都有有效结果
            // Both lists are usable, and a match in either one is enough.
            return versionRet > 0 || modelRet > 0 ? true : false;
        }
    }

    /**
     * Builds the 'andr<major>' token used by every OS comparison; release '11.0.1' becomes
     * 'andr11', and a release without a dot is kept whole, so '14' becomes 'andr14'.
     */
    private String getOsVersion() {
        String osRel = Build.VERSION.RELEASE;
        try {
            String allRel[] = osRel.split("\\.");
            if (allRel != null && allRel.length > 1) {
                osRel = allRel[0];
            }
        } catch (Exception e) {
        }
        return "andr" + osRel;
    }

    /**
     * Compares case-insensitively. Without '?' the whole strings must be equal; with '?' only the
     * text before the first '?' must prefix the local version, so 'andr1?' matches 'andr10' and
     * 'andr13' and also 'andr1'.
     */
    private boolean osMatch(String configVersion, String osRel) {
        if (configVersion == null || osRel == null) return false;
        int pos = configVersion.indexOf("?");
        boolean isPrecise = false;
        if (pos < 0) {
            isPrecise = true;
            Logging.d(TAG, "osVersion is precise");
        }
        if (isPrecise) {// precise
            if (!osRel.equalsIgnoreCase(configVersion)) {
                return false;
            } else {
                Logging.d(TAG, "OS Version is matched precise");
            }
        } else { //fuzzy
            String fuzzyVersion = configVersion.substring(0, pos);
            Logging.d(TAG, "fuzzyOsVersion:" + fuzzyVersion);
            if (!osRel.toLowerCase().startsWith(fuzzyVersion.toLowerCase())) {
                return false;
            } else {
                Logging.d(TAG, "OS Version is matched fuzzy");
            }
        }

        return true;
    }
    /**
     * Returns 1 when any '|'-separated entry matches, 0 when none do, and -1 when the list is
     * empty; 'andr10|andr11' on Android 11 returns 1.
     */
    private int checkOsVersion(String versionList) {
        String osRel = getOsVersion();
        Logging.i(TAG, "HMConf checkOsVersion ver=" + osRel);
        if (TextUtils.isEmpty(osRel) || TextUtils.isEmpty(versionList)) {
            return -1;
        }
        String[] array = versionList.split("\\|");
        if (array == null) {
            return -1;
        }

        /*1: matched successed
         * 0: not match
         * -1: rule error
         * */
        for (int i =0; i < array.length; i++) {
            if (osMatch(array[i], osRel)) {
                return 1;
            }
        }
        Logging.d(TAG, "OS Version is not matched");
        return 0;
    }

    /**
     * A lone '?' accepts any brand; otherwise the brand must equal the device brand, ignoring
     * case. Brands have no prefix form.
     */
    private boolean brandMatch(String configBrand, String localBrand) {
        if (configBrand == null || localBrand == null) return false;
        if (configBrand.equalsIgnoreCase("?")) {
            Logging.d(TAG, "branch is fuzzy matched");
        } else if (!localBrand.equalsIgnoreCase(configBrand)) {
            return false;
        } else {
            Logging.d(TAG, "branch is precise matched");
        }
        return true;
    }

    /**
     * Applies the same precise and prefix rules as osMatch to the device model.
     */
    private boolean modelMatch(String configModel, String localModel) {
        if (configModel == null || localModel == null) return false;
        /* '?' marks the end of a prefix for fuzzy matching */
        int pos = configModel.indexOf("?");
        boolean isPrecise = false;
        if (pos < 0) {
            isPrecise = true;
            Logging.d(TAG, "model is precise");
        }
        if (isPrecise) {// precise
            if (!localModel.equalsIgnoreCase(configModel)) {
                return false;
            } else {
                Logging.d(TAG, "model is matched precise");
            }
        } else { //fuzzy
            String fuzzyModel = configModel.substring(0, pos);
            Logging.d(TAG, "fuzzyModel:" + fuzzyModel);
            if (!localModel.toLowerCase().startsWith(fuzzyModel.toLowerCase())) {
                return false;
            } else {
                Logging.d(TAG, "model is matched fuzzy");
            }
        }

        return true;
    }

    /*MODEL配置的规则：
          机型分3个部分组成：手机品牌、机型型号、操作系统版本
          品牌型号以.分隔
          操作系统版本以-分隔
          多个机型之间以|分隔
     将各个部分分别与配置项比对
   */
    private int checkDeviceList(String configList, String name) {
        // Returns -1 for an empty list or missing device info, so isSupported treats the list as
        // absent; a list whose entries are all malformed returns 0 instead.
        if (TextUtils.isEmpty(configList)) {
            return -1;
        }
        String[] infoArray = configList.split("\\|");
        if (infoArray == null || infoArray.length == 0) {
            return -1;
        }
        Logging.i(TAG, "HMConf checkDeviceList " + name);
        String model = android.os.Build.MODEL;
        String brand = android.os.Build.BRAND;
        if (TextUtils.isEmpty(model) || TextUtils.isEmpty(brand)) {
            return -1;
        }
        String osVersion = getOsVersion();
        String localInfo = "local device OS: " + osVersion + ","
                + "branch: " + brand + "," + "model: " + model;
        Logging.i(TAG, localInfo);

        // Only the first malformed entry in a call is reported to analytics; later ones are
        // skipped quietly.
        boolean isErrorReport = false;
        for (int i = 0; i < infoArray.length; i++) {
            int pos = infoArray[i].indexOf("-");
            Logging.d(TAG, "pos:" + pos);
            // The OS part must be non-empty, so an entry with no '-' or with '-' at index 0 is
            // rejected.
            if (pos < 1) {
                Logging.d(TAG, "@@@ can not find Separator between OS and Brand");
                if (isErrorReport) {
                    continue;
                }
                RtcCountlyUtil.recordEvent(13339,
                        key + ": checkDeviceList pos < 1:" + infoArray[i]);
                isErrorReport = true;
                continue;
            }

            int pos1 = infoArray[i].indexOf(".");
            Logging.d(TAG, "pos1:" + pos1);
            if (pos1 < 1) {
                Logging.d(TAG, "@@@ can not find Separator between Brand and Model");
                if (isErrorReport) {
                    continue;
                }
                RtcCountlyUtil.recordEvent(13339,
                        key + ": checkDeviceList pos1 < 1:" + infoArray[i]);
                isErrorReport = true;
                continue;
            }

            // The dot must come after the dash with at least one character between them, so the
            // brand is non-empty; 'andr11-.M2' has pos 6 and pos1 7 and is rejected.
            if (pos1 <= pos +1) {
                Logging.d(TAG, "@@@ OS,Brand and Model sequence is error");
                if (isErrorReport) {
                    continue;
                }
                RtcCountlyUtil.recordEvent(13339,
                        key + ": checkDeviceList pos1 <= pos + 1:" + infoArray[i]);
                isErrorReport = true;
                continue;
            }

            String configOsVersion = infoArray[i].substring(0, pos);
            String configBrand = infoArray[i].substring(pos+1, pos1);
            // Because the split uses the first '.', a brand cannot contain a dot, while the model
            // part may.
            String configModel = infoArray[i].substring(pos1+1, infoArray[i].length());

            boolean osRet = osMatch(configOsVersion, osVersion);
            if (!osRet) { // 版本不匹配，跳过
                continue;
            }

            boolean bdRet = brandMatch(configBrand, brand);
            if (!bdRet) { // 品牌不匹配，跳过
                continue;
            }

            boolean modelRet = modelMatch(configModel, model);
            if (osRet && bdRet && modelRet) {
                Logging.d(TAG, "os,model and branch is matched");
                return 1;
            }
        }

        Logging.d(TAG, "os,model and branch is not matched");
        return 0;
    }

    /**
     * Entries use 'brand.model', split at the first '.', such as 'xiaomi.M2?'. Returns 1 on the
     * first entry whose brand and model both match, 0 otherwise, and -1 when the list or device
     * info is empty.
     */
    private int checkModel(String modelList) {
        boolean bRet = false;
        String localModel  = android.os.Build.MODEL;
        String localBrand  = android.os.Build.BRAND;
        String info = "HMConf checkModel:" + (localModel != null ? localModel : "null") + "." + (localBrand != null ? localBrand : "null");
        Logging.i(TAG, info);
        if (TextUtils.isEmpty(localModel) || TextUtils.isEmpty(localBrand) || TextUtils.isEmpty(modelList)) {
            return -1;
        }
        String[] modelArray = modelList.split("\\|");
        if (modelArray == null) {
            return -1;
        }
        /*1: matched successed
         * 0: not match
         * -1: rule error
         * */
        boolean isErrorReport = false;
        for(int i = 0; i < modelArray.length; i++) {
            int pos = modelArray[i].indexOf(".");
            // An entry with no dot or an empty brand is skipped, and only the first such entry in
            // a call is reported.
            if (pos < 1) { // model info is error, continue
                Logging.d(TAG, "cloudBrandModel:" + modelArray[i]);
                if (isErrorReport) {
                    continue;
                }
                RtcCountlyUtil.recordEvent(13339,
                        key + ": BrandModel err:" + modelArray[i]);
                isErrorReport = true;
                continue;
            }
            String configBrand = modelArray[i].substring(0, pos);
            String configModel = modelArray[i].substring(pos+1, modelArray[i].length());
            Logging.d(TAG, "config brand:" + configBrand + ",model:" + configModel);

            bRet = brandMatch(configBrand, localBrand);
            if (!bRet) { // 品牌不匹配，跳过
                continue;
            }

            bRet = bRet && modelMatch(configModel, localModel);
            if (bRet) {// 品牌和型号都匹配，退出
                Logging.d(TAG, "model and branch is matched");
                return 1;
            }
        }

        Logging.d(TAG, "model and branch is not matched");
        return 0;
    }

    /**
     *
     * @param cidTailNumString :1-10
     */
    public boolean checkCID(String cloudId, String cidTailNumString) {
        Logging.d(TAG, "HMConf checkCID cid:" + cloudId);
        Logging.d(TAG, "HMConf checkCID cidTailNumString:" + cidTailNumString);
        //如果未配置规则，默认所有用户都可以访问
        if (TextUtils.isEmpty(cidTailNumString)) {
            return true;
        }

        //如果配置了规则，但无法拿到cloudId，默认所有用户都不能访问
        if (TextUtils.isEmpty(cloudId)) {
            return false;
        }

        try {
            String[] cidRange = cidTailNumString.split("-");
            if (cidRange != null && cidRange.length != 2) {
                Logging.d(TAG, "HMConf checkCID cidRange format err!");
                return true;
            }
            //cidRange一定拿到2个值
            int cidRangeMin = Integer.parseInt(cidRange[0]);
            int cidRangeMax = Integer.parseInt(cidRange[1]);
            // A non-numeric or too-large ID, or a non-integer bound, throws and lands in the
            // catch, which returns false.
            long cidLong = Long.parseLong(cloudId);
            if (cidLong <= 0) {
                return false;
            }
            int low2Digital = (int)(cidLong % 100);
            //cidRange格式为 起始值-结束值
            if(low2Digital >= cidRangeMin && low2Digital < cidRangeMax) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            Logging.d(TAG, "HMConf checkCID err:" + e.toString());
            RtcCountlyUtil.recordEvent(13339,
                    key + ":HMConf checkCID err:" + e.toString());
            return false;
        }
    }

    /**
     * Can only disable: an empty range string makes checkCID return true, so nothing changes, and
     * an already disabled config is left alone.
     */
    public void checkCIDWithTailNum(String cloudId) {
        if (mCidTailNum != null && isEnable() && !checkCID(cloudId, mCidTailNum)) {
            Logging.d(TAG, "cloudId:" + cloudId + " is not allowed to use");
            setEnable(false);
        }
    }
}
