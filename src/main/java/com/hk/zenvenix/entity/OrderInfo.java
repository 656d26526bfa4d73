/*
 * Holds the fields of one purchase order and links the order to a GameRoleInfo. The amount is in
 * fen, the currency defaults to CNY and the buy count defaults to 1. The class only stores values,
 * and no setter checks its input.
 */
package com.hk.zenvenix.entity;

public class OrderInfo {

    /**
     * 衍生货币
     */
    private String currency = "CNY";
    /**
     * 货币金额(单位分)
     */
    private long money;
    /**
     * 产品ID
     */
    private String productId;
    /**
     * 产品名称
     */
    private String productName;
    /**
     * 产品介绍
     */
    private String productDesc;

    /**
     * 充值比率
     */
    private int ratio;

    /**
     * 购买数量--默认为 1
     */
    private int buyNum = 1;
    /**
     * 回传的额外信息 可为空
     */
    private String gameExtension = "";
    /**
     * The game side's order id. It is null until set, unlike gameExtension and payNotifyUrl, which
     * start as empty strings.
     */
    private String gameOrderId;
    /**
     * Holds the given reference itself, so later changes to that role object show through this
     * order.
     */
    private GameRoleInfo gameRoleInfo;
    private String payNotifyUrl = "";

    public String getCurrency() {
        return currency;
    }

    /**
     * @param currency 货币 默认为 RMB:CNY
     *                 港台需要⽤̀户换汇 输⼊USD  TWD  日元JPY
     **/
    public void setCurrency(String currency) {
        // Any string is stored, and the default CNY applies only while this is never called.
        this.currency = currency;
    }

    public long getMoney() {
        return money;
    }

    /**
     * @param money 货币金额(单位分)
     **/
    public void setMoney(long money) {
        // Example: an amount of 6.48 in the order's currency is passed as 648.
        this.money = money;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * @param productId 产品id
     **/
    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    /**
     * @param productName 产品名称
     **/
    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    /**
     * @param gameOrderId 游戏方订单ID
     **/
    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public String getGameExtension() {
        return gameExtension;
    }

    /**
     * 透传游戏信息
     **/
    public void setGameExtension(String gameExtension) {
        this.gameExtension = gameExtension;
    }

    public String getProductDesc() {
        return productDesc;
    }
    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }
    public int getRatio() {
        return ratio;
    }
    /**
     * Stored as given, and this class does not use ratio in any computation with money.
     */
    public void setRatio(int ratio) {
        this.ratio = ratio;
    }
    public int getBuyNum() {
        return buyNum;
    }
    /**
     * Replaces the default of 1, and the value is stored as given.
     */
    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public GameRoleInfo getGameRoleInfo() {
        return gameRoleInfo;
    }
    public void setGameRoleInfo(GameRoleInfo gameRoleInfo) {
        this.gameRoleInfo = gameRoleInfo;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }
}
