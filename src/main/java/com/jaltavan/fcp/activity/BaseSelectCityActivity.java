/*
 * Turns the built-in CITY_DATA table into lookup maps for province, city and district pickers.
 * initProvinceDatas splits each row into names and postal codes, fills mProvinceDatas and the
 * three maps, then points the four mCurrent fields at the first entry. Subclasses must call it
 * before reading any of these fields.
 */
package com.jaltavan.fcp.activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择省市区的界面基类：initProvinceDatas 填好省、市、区县和邮编，并把当前选择设为第一项。
 */
public class BaseSelectCityActivity extends BaseActivity {

    /**
     * 每行一个省：省名|市名:邮编:区县,区县;市名:邮编:区县,...
     */
    private static final String[] CITY_DATA = {
            "北京市|北京市:100000:东城区,西城区,朝阳区,海淀区,丰台区,石景山区,通州区,昌平区",
            "天津市|天津市:300000:和平区,河东区,河西区,南开区,河北区,红桥区,滨海新区",
            "上海市|上海市:200000:黄浦区,徐汇区,长宁区,静安区,普陀区,虹口区,杨浦区,浦东新区",
            "重庆市|重庆市:400000:渝中区,大渡口区,沙坪坝区,九龙坡区,南岸区,渝北区",
            "河北省|石家庄市:050000:长安区,桥西区,新华区,裕华区;保定市:071000:竞秀区,莲池区,满城区,清苑区;唐山市:063000:路南区,路北区,古冶区,开平区",
            "山西省|太原市:030000:小店区,迎泽区,杏花岭区,尖草坪区,万柏林区,晋源区;大同市:037000:平城区,云冈区,新荣区",
            "内蒙古自治区|呼和浩特市:010000:回民区,玉泉区,赛罕区;包头市:014000:东河区,昆都仑区,九原区,石拐区",
            "辽宁省|沈阳市:110000:沈河区,大东区,皇姑区,铁西区,浑南区;大连市:116000:中山区,西岗区,沙河口区,甘井子区",
            "吉林省|长春市:130000:南关区,宽城区,二道区,绿园区,双阳区;吉林市:132000:昌邑区,龙潭区,船营区,丰满区",
            "黑龙江省|哈尔滨市:150000:道里区,南岗区,道外区,平房区,松北区,香坊区;齐齐哈尔市:161000:龙沙区,建华区,铁锋区",
            "江苏省|南京市:210000:玄武区,秦淮区,建邺区,鼓楼区,栖霞区,雨花台区,江宁区;苏州市:215000:姑苏区,虎丘区,吴中区,相城区,吴江区",
            "浙江省|杭州市:310000:上城区,拱墅区,西湖区,滨江区,萧山区,余杭区;宁波市:315000:海曙区,江北区,北仑区,镇海区,鄞州区",
            "安徽省|合肥市:230000:瑶海区,庐阳区,蜀山区,包河区;芜湖市:241000:镜湖区,弋江区,鸠江区",
            "福建省|福州市:350000:台江区,仓山区,晋安区,马尾区;厦门市:361000:思明区,海沧区,湖里区,集美区,同安区,翔安区",
            "江西省|南昌市:330000:东湖区,青云谱区,青山湖区,新建区,红谷滩区;九江市:332000:浔阳区,濂溪区,柴桑区",
            "山东省|济南市:250000:历下区,市中区,槐荫区,天桥区,历城区;青岛市:266000:市南区,市北区,黄岛区,崂山区,李沧区,城阳区",
            "河南省|郑州市:450000:中原区,二七区,管城回族区,金水区,惠济区;洛阳市:471000:老城区,西工区,瀍河回族区,涧西区,洛龙区",
            "湖北省|武汉市:430000:江岸区,江汉区,硚口区,汉阳区,武昌区,洪山区,青山区;宜昌市:443000:西陵区,伍家岗区,点军区,猇亭区",
            "湖南省|长沙市:410000:芙蓉区,天心区,岳麓区,开福区,雨花区,望城区;株洲市:412000:荷塘区,芦淞区,石峰区,天元区",
            "广东省|广州市:510000:越秀区,海珠区,荔湾区,天河区,白云区,黄埔区,番禺区;深圳市:518000:福田区,罗湖区,南山区,宝安区,龙岗区,盐田区",
            "广西壮族自治区|南宁市:530000:兴宁区,青秀区,江南区,西乡塘区,良庆区,邕宁区;桂林市:541000:秀峰区,叠彩区,象山区,七星区,雁山区",
            "海南省|海口市:570000:秀英区,龙华区,琼山区,美兰区;三亚市:572000:海棠区,吉阳区,天涯区,崖州区",
            "四川省|成都市:610000:锦江区,青羊区,金牛区,武侯区,成华区,龙泉驿区;绵阳市:621000:涪城区,游仙区,安州区",
            "贵州省|贵阳市:550000:南明区,云岩区,花溪区,乌当区,观山湖区;遵义市:563000:红花岗区,汇川区,播州区",
            "云南省|昆明市:650000:五华区,盘龙区,官渡区,西山区,呈贡区;大理白族自治州:671000:大理市,祥云县,宾川县",
            "西藏自治区|拉萨市:850000:城关区,堆龙德庆区,达孜区",
            "陕西省|西安市:710000:新城区,碑林区,莲湖区,雁塔区,未央区,灞桥区;宝鸡市:721000:渭滨区,金台区,陈仓区",
            "甘肃省|兰州市:730000:七里河区,西固区,安宁区,红古区",
            "青海省|西宁市:810000:城东区,城中区,城西区,城北区",
            "宁夏回族自治区|银川市:750000:兴庆区,西夏区,金凤区",
            "新疆维吾尔自治区|乌鲁木齐市:830000:天山区,沙依巴克区,新市区,水磨沟区,头屯河区,米东区"
    };

    /**
     * 所有省
     */
    protected String[] mProvinceDatas;
    /**
     * key - 省，value - 市
     */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    /**
     * key - 市，value - 区县
     */
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
    /**
     * key - 区县，value - 邮编
     */
    protected Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();

    /**
     * mCurrentProviceName and mCurrentCityName stay null until initProvinceDatas runs, unlike the
     * district and zip fields, which start as empty strings.
     */
    protected String mCurrentProviceName;
    protected String mCurrentCityName;
    protected String mCurrentDistrictName = "";
    protected String mCurrentZipCode = "";

    /**
     * 解析省市区数据
     */
    protected void initProvinceDatas() {
        // Province order follows CITY_DATA, while the HashMaps keep no order, so a picker that
        // needs a stable order reads mProvinceDatas and the city and district arrays.
        mProvinceDatas = new String[CITY_DATA.length];
        for (int i = 0; i < CITY_DATA.length; i++) {
            // The pipe is escaped because split takes a regex; row "天津市|天津市:300000:和平区,..." gives
            // province[0] "天津市" and province[1] holding the cities.
            String[] province = CITY_DATA[i].split("\\|");
            String[] cities = province[1].split(";");
            String[] cityNames = new String[cities.length];
            for (int j = 0; j < cities.length; j++) {
                // Each city splits into name, postal code and district list, e.g.
                // "石家庄市:050000:长安区,桥西区,新华区,裕华区" gives city[0] "石家庄市", city[1] "050000" and four
                // districts.
                String[] city = cities[j].split(":");
                String[] districts = city[2].split(",");
                cityNames[j] = city[0];
                mDistrictDatasMap.put(city[0], districts);
                for (String district : districts) {
                    // The postal code is the city's, repeated for each of its districts; a
                    // district name that appears again later overwrites the earlier code.
                    mZipcodeDatasMap.put(district, city[1]);
                }
            }
            mProvinceDatas[i] = province[0];
            mCitisDatasMap.put(province[0], cityNames);
        }
        // The default selection is the first row: province 北京市, its first city 北京市, district 东城区
        // and postal code 100000.
        mCurrentProviceName = mProvinceDatas[0];
        mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[0];
        mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[0];
        mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
    }
}
