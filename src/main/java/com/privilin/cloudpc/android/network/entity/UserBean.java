/*
 * Mutable holder for a user's session and profile: token, ids, names, role, status, client and
 * device strings, a CoinInfo reference, a reward coin count, a new-user flag and a nested reward
 * record. Fields have package access, so code in this package can read or write them without the
 * accessors. Only hmUuid has an initializer. Every other reference field starts null, the numbers
 * start at 0 and the flag starts false, until a setter assigns them.
 */
package com.privilin.cloudpc.android.network.entity;

public class UserBean {
    /**
     * The accessors getConInfo and setConInfo follow this field's spelling, not the CoinInfo type
     * name.
     */
    CoinInfo conInfo;
    String saasUid;
    String token;
    /**
     * This is a primitive, so it reads 0 rather than null before setUserId is called.
     */
    long userId;
    String username;
    String role;
    String usernameView;
    String clientType;
    String ccDid;
    String ccPkg;
    String ccVersion;
    String ccChannel;
    String deviceId;
    String nickName;
    /**
     * Starts as an empty string, so getHmUuid returns non-null until setHmUuid is called. Calling
     * setHmUuid(null) can still make it null.
     */
    String hmUuid = "";
    int rewardCoinNum;
    /**
     * Read through isNewUser() and written through setNewUser(), which is the usual bean form for
     * a boolean.
     */
    boolean isNewUser;
    UserAuthReward userAuthReward;
    String userStatus;

    /**
     * A non-static inner class: each instance keeps a reference to its enclosing UserBean. Outside
     * the class it must be created as userBean.new UserAuthReward().
     */
    public class UserAuthReward {
        int authRewardCoinNum;
        int idCardBindLimit;

        public UserAuthReward() {
        }

        public int getAuthRewardCoinNum() {
            return this.authRewardCoinNum;
        }

        public int getIdCardBindLimit() {
            return this.idCardBindLimit;
        }

        public void setAuthRewardCoinNum(int authRewardCoinNum) {
            this.authRewardCoinNum = authRewardCoinNum;
        }

        public void setIdCardBindLimit(int idCardBindLimit) {
            this.idCardBindLimit = idCardBindLimit;
        }
    }

    public String getCcChannel() {
        return this.ccChannel;
    }

    public String getCcDid() {
        return this.ccDid;
    }

    public String getCcPkg() {
        return this.ccPkg;
    }

    public String getCcVersion() {
        return this.ccVersion;
    }

    public String getClientType() {
        return this.clientType;
    }

    public CoinInfo getConInfo() {
        return this.conInfo;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getHmUuid() {
        return this.hmUuid;
    }

    public String getNickName() {
        return this.nickName;
    }

    /**
     * A second spelling of getNickName; both read the same nickName field.
     */
    public String getNickname() {
        return this.nickName;
    }

    public int getRewardCoinNum() {
        return this.rewardCoinNum;
    }

    public String getRole() {
        return this.role;
    }

    public String getSaasUid() {
        return this.saasUid;
    }

    public String getToken() {
        return this.token;
    }

    public UserAuthReward getUserAuthReward() {
        return this.userAuthReward;
    }

    public long getUserId() {
        return this.userId;
    }

    public String getUserStatus() {
        return this.userStatus;
    }

    public String getUsername() {
        return this.username;
    }

    public String getUsernameView() {
        return this.usernameView;
    }

    public boolean isNewUser() {
        return this.isNewUser;
    }

    public void setCcChannel(String ccChannel) {
        this.ccChannel = ccChannel;
    }

    public void setCcDid(String ccDid) {
        this.ccDid = ccDid;
    }

    public void setCcPkg(String ccPkg) {
        this.ccPkg = ccPkg;
    }

    public void setCcVersion(String ccVersion) {
        this.ccVersion = ccVersion;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setConInfo(CoinInfo coinInfo) {
        this.conInfo = coinInfo;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setHmUuid(String hmUuid) {
        this.hmUuid = hmUuid;
    }

    public void setNewUser(boolean isNewUser) {
        this.isNewUser = isNewUser;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * A second spelling of setNickName that writes the same field, so whichever setter runs last
     * wins.
     */
    public void setNickname(String nickName) {
        this.nickName = nickName;
    }

    public void setRewardCoinNum(int rewardCoinNum) {
        this.rewardCoinNum = rewardCoinNum;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSaasUid(String saasUid) {
        this.saasUid = saasUid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserAuthReward(UserAuthReward userAuthReward) {
        this.userAuthReward = userAuthReward;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUsernameView(String usernameView) {
        this.usernameView = usernameView;
    }
}
