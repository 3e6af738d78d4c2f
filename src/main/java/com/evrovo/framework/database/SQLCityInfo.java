/*
 * Keeps a SQLite table of cities and turns its rows into RegionItem objects; each row links a city
 * id and name to the id of its province. Building an instance is what fills the table: the
 * constructor counts the rows and, only when there are none, runs the private bulk insert of 346
 * fixed rows in one transaction. getCreateTableSQL only returns the schema, so the table must be
 * created from it before any instance is built. All database access goes through the
 * DataBaseManager singleton. Each method asks it for a database and calls closeDatabase in a
 * finally block, so no handle is kept between calls.
 */
package com.evrovo.framework.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.evrovo.framework.region.RegionItem;
import com.evrovo.framework.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances have no fields. Building one runs the empty-table check, and after that find can be
 * called on it any number of times; each call opens and releases its own database.
 */
public class SQLCityInfo {

    /**
     * The schema string, the seed check and find all use this name. The INSERT statements in
     * addData spell out city literally, so changing this constant alone would point them at a
     * different table from the one created and queried here.
     */
    public static final String TABLE_NAME = "city";

    /**
     * Builds the CREATE statement by concatenating strings and returns it without running it; the
     * caller must execute it on a database before constructing SQLCityInfo. Because of "if not
     * exists", running it again on a database that already has the table does nothing. That also
     * means a changed column list here never reaches a table that already exists.
     */
    public static String getCreateTableSQL() {
        // From the second column on, each definition starts with a comma, and the closing
        // parenthesis is added last. This gives one statement with three NOT NULL columns. SQLite
        // gives CHAR columns text affinity and does not enforce the declared lengths 50 and 100.
        String sql = "CREATE table if not exists " + TABLE_NAME + " (";
        // 省份ID
        sql += "provinceId CHAR(50) NOT NULL";

        /* 城市ID */
        sql += ",id CHAR(50) NOT  NULL";

        /* 城市名称 */
        sql += ",name CHAR(100) NOT NULL";
        // No primary key or unique constraint is declared, so the schema allows the same city row
        // to be inserted twice. Only the constructor's zero-count check keeps the seed from
        // running again on a filled table.
        sql += ")";
        return sql;
    }

    /**
     * 添加初始数据
     */
    private static void addData() {
        // Holds 346 complete INSERT statements with literal values, executed in the order they are
        // added. Every city id is six digits, and its first two digits match those of its
        // provinceId; for example, '130200' sits under '130000'. Within one province the ids rise,
        // but not in even steps; under '150000' the list goes from '150900' to '152200'.
        List<String> sqlList = new ArrayList<>();
        // Some provinceIds get exactly one row named 市辖区 instead of a named city: '110000',
        // '120000', '310000', '710000', '810000' and '820000'. For these, find with a provinceId
        // filter returns a one-item list.
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('110000', '110100', '市辖区')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('120000', '120100', '市辖区')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('130000', '130100', '石家庄市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('130000', '130200', '唐山市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('130000', '130300', '秦皇岛市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('130000', '130400', '邯郸市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('130000', '130500', '邢台市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('130000', '130600', '保定市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('130000', '130700', '张家口市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('130000', '130800', '承德市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('130000', '130900', '沧州市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('130000', '131000', '廊坊市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('130000', '131100', '衡水市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('140000', '140100', '太原市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('140000', '140200', '大同市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('140000', '140300', '阳泉市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('140000', '140400', '长治市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('140000', '140500', '晋城市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('140000', '140600', '朔州市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('140000', '140700', '晋中市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('140000', '140800', '运城市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('140000', '140900', '忻州市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('140000', '141000', '临汾市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('140000', '141100', '吕梁市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('150000', '150100', '呼和浩特市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('150000', '150200', '包头市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('150000', '150300', '乌海市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('150000', '150400', '赤峰市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('150000', '150500', '通辽市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('150000', '150600', '鄂尔多斯市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('150000', '150700', '呼伦贝尔市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('150000', '150800', '巴彦淖尔市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('150000', '150900', '乌兰察布市')");
        // Ids here jump from '150900' to '152200', '152500' and '152900'. Code must not compute
        // ids by adding a fixed step to the previous one; only the listed values exist.
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('150000', '152200', '兴安盟')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('150000', '152500', '锡林郭勒盟')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('150000', '152900', '阿拉善盟')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('210000', '210100', '沈阳市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('210000', '210200', '大连市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('210000', '210300', '鞍山市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('210000', '210400', '抚顺市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('210000', '210500', '本溪市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('210000', '210600', '丹东市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('210000', '210700', '锦州市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('210000', '210800', '营口市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('210000', '210900', '阜新市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('210000', '211000', '辽阳市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('210000', '211100', '盘锦市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('210000', '211200', '铁岭市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('210000', '211300', '朝阳市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('210000', '211400', '葫芦岛市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('220000', '220100', '长春市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('220000', '220200', '吉林市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('220000', '220300', '四平市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('220000', '220400', '辽源市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('220000', '220500', '通化市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('220000', '220600', '白山市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('220000', '220700', '松原市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('220000', '220800', '白城市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('220000', '222400', '延边朝鲜族自治州')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('230000', '230100', '哈尔滨市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('230000', '230200', '齐齐哈尔市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('230000', '230300', '鸡西市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('230000', '230400', '鹤岗市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('230000', '230500', '双鸭山市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('230000', '230600', '大庆市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('230000', '230700', '伊春市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('230000', '230800', '佳木斯市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('230000', '230900', '七台河市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('230000', '231000', '牡丹江市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('230000', '231100', '黑河市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('230000', '231200', '绥化市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('230000', '232700', '大兴安岭地区')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('310000', '310100', '市辖区')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('320000', '320100', '南京市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('320000', '320200', '无锡市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('320000', '320300', '徐州市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('320000', '320400', '常州市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('320000', '320500', '苏州市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('320000', '320600', '南通市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('320000', '320700', '连云港市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('320000', '320800', '淮安市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('320000', '320900', '盐城市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('320000', '321000', '扬州市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('320000', '321100', '镇江市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('320000', '321200', '泰州市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('320000', '321300', '宿迁市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('330000', '330100', '杭州市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('330000', '330200', '宁波市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('330000', '330300', '温州市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('330000', '330400', '嘉兴市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('330000', '330500', '湖州市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('330000', '330600', '绍兴市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('330000', '330700', '金华市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('330000', '330800', '衢州市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('330000', '330900', '舟山市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('330000', '331000', '台州市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('330000', '331100', '丽水市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('340000', '340100', '合肥市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('340000', '340200', '芜湖市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('340000', '340300', '蚌埠市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('340000', '340400', '淮南市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('340000', '340500', '马鞍山市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('340000', '340600', '淮北市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('340000', '340700', '铜陵市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('340000', '340800', '安庆市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('340000', '341000', '黄山市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('340000', '341100', '滁州市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('340000', '341200', '阜阳市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('340000', '341300', '宿州市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('340000', '341500', '六安市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('340000', '341600', '亳州市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('340000', '341700', '池州市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('340000', '341800', '宣城市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('350000', '350100', '福州市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('350000', '350200', '厦门市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('350000', '350300', '莆田市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('350000', '350400', '三明市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('350000', '350500', '泉州市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('350000', '350600', '漳州市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('350000', '350700', '南平市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('350000', '350800', '龙岩市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('350000', '350900', '宁德市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('360000', '360100', '南昌市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('360000', '360200', '景德镇市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('360000', '360300', '萍乡市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('360000', '360400', '九江市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('360000', '360500', '新余市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('360000', '360600', '鹰潭市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('360000', '360700', '赣州市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('360000', '360800', '吉安市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('360000', '360900', '宜春市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('360000', '361000', '抚州市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('360000', '361100', '上饶市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('370000', '370100', '济南市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('370000', '370200', '青岛市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('370000', '370300', '淄博市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('370000', '370400', '枣庄市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('370000', '370500', '东营市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('370000', '370600', '烟台市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('370000', '370700', '潍坊市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('370000', '370800', '济宁市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('370000', '370900', '泰安市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('370000', '371000', '威海市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('370000', '371100', '日照市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('370000', '371200', '莱芜市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('370000', '371300', '临沂市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('370000', '371400', '德州市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('370000', '371500', '聊城市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('370000', '371600', '滨州市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('370000', '371700', '菏泽市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('410000', '410100', '郑州市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('410000', '410200', '开封市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('410000', '410300', '洛阳市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('410000', '410400', '平顶山市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('410000', '410500', '安阳市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('410000', '410600', '鹤壁市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('410000', '410700', '新乡市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('410000', '410800', '焦作市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('410000', '410900', '濮阳市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('410000', '411000', '许昌市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('410000', '411100', '漯河市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('410000', '411200', '三门峡市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('410000', '411300', '南阳市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('410000', '411400', '商丘市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('410000', '411500', '信阳市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('410000', '411600', '周口市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('410000', '411700', '驻马店市')");
        // Some rows use an id ending in 9000 and the name 省直辖县级行政区划 instead of a city name:
        // '419000' here, and '429000' and '469000' below. Under '650000', id '659000' is named
        // 自治区直辖县级行政区划. These rows are returned by find like any other row.
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('410000', '419000', '省直辖县级行政区划')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('420000', '420100', '武汉市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('420000', '420200', '黄石市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('420000', '420300', '十堰市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('420000', '420500', '宜昌市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('420000', '420600', '襄阳市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('420000', '420700', '鄂州市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('420000', '420800', '荆门市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('420000', '420900', '孝感市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('420000', '421000', '荆州市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('420000', '421100', '黄冈市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('420000', '421200', '咸宁市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('420000', '421300', '随州市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('420000', '422800', '恩施土家族苗族自治州')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('420000', '429000', '省直辖县级行政区划')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('430000', '430100', '长沙市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('430000', '430200', '株洲市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('430000', '430300', '湘潭市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('430000', '430400', '衡阳市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('430000', '430500', '邵阳市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('430000', '430600', '岳阳市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('430000', '430700', '常德市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('430000', '430800', '张家界市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('430000', '430900', '益阳市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('430000', '431000', '郴州市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('430000', '431100', '永州市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('430000', '431200', '怀化市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('430000', '431300', '娄底市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('430000', '433100', '湘西土家族苗族自治州')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('440000', '440100', '广州市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('440000', '440200', '韶关市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('440000', '440300', '深圳市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('440000', '440400', '珠海市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('440000', '440500', '汕头市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('440000', '440600', '佛山市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('440000', '440700', '江门市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('440000', '440800', '湛江市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('440000', '440900', '茂名市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('440000', '441200', '肇庆市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('440000', '441300', '惠州市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('440000', '441400', '梅州市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('440000', '441500', '汕尾市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('440000', '441600', '河源市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('440000', '441700', '阳江市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('440000', '441800', '清远市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('440000', '441900', '东莞市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('440000', '442000', '中山市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('440000', '445100', '潮州市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('440000', '445200', '揭阳市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('440000', '445300', '云浮市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('450000', '450100', '南宁市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('450000', '450200', '柳州市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('450000', '450300', '桂林市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('450000', '450400', '梧州市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('450000', '450500', '北海市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('450000', '450600', '防城港市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('450000', '450700', '钦州市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('450000', '450800', '贵港市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('450000', '450900', '玉林市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('450000', '451000', '百色市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('450000', '451100', '贺州市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('450000', '451200', '河池市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('450000', '451300', '来宾市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('450000', '451400', '崇左市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('460000', '460100', '海口市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('460000', '460200', '三亚市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('460000', '460300', '三沙市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('460000', '460400', '儋州市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('460000', '469000', '省直辖县级行政区划')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('500000', '500100', '市辖区')");
        // '500000' has two rows, '500100' named 市辖区 and '500200' named 县. A filter on this
        // provinceId returns both, so it is not one of the single-row provinces.
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('500000', '500200', '县')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('510000', '510100', '成都市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('510000', '510300', '自贡市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('510000', '510400', '攀枝花市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('510000', '510500', '泸州市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('510000', '510600', '德阳市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('510000', '510700', '绵阳市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('510000', '510800', '广元市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('510000', '510900', '遂宁市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('510000', '511000', '内江市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('510000', '511100', '乐山市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('510000', '511300', '南充市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('510000', '511400', '眉山市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('510000', '511500', '宜宾市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('510000', '511600', '广安市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('510000', '511700', '达州市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('510000', '511800', '雅安市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('510000', '511900', '巴中市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('510000', '512000', '资阳市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('510000', '513200', '阿坝藏族羌族自治州')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('510000', '513300', '甘孜藏族自治州')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('510000', '513400', '凉山彝族自治州')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('520000', '520100', '贵阳市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('520000', '520200', '六盘水市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('520000', '520300', '遵义市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('520000', '520400', '安顺市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('520000', '520500', '毕节市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('520000', '520600', '铜仁市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('520000', '522300', '黔西南布依族苗族自治州')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('520000', '522600', '黔东南苗族侗族自治州')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('520000', '522700', '黔南布依族苗族自治州')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('530000', '530100', '昆明市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('530000', '530300', '曲靖市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('530000', '530400', '玉溪市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('530000', '530500', '保山市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('530000', '530600', '昭通市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('530000', '530700', '丽江市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('530000', '530800', '普洱市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('530000', '530900', '临沧市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('530000', '532300', '楚雄彝族自治州')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('530000', '532500', '红河哈尼族彝族自治州')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('530000', '532600', '文山壮族苗族自治州')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('530000', '532800', '西双版纳傣族自治州')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('530000', '532900', '大理白族自治州')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('530000', '533100', '德宏傣族景颇族自治州')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('530000', '533300', '怒江傈僳族自治州')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('530000', '533400', '迪庆藏族自治州')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('540000', '540100', '拉萨市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('540000', '540200', '日喀则市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('540000', '540300', '昌都市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('540000', '540400', '林芝市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('540000', '540500', '山南市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('540000', '542400', '那曲地区')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('540000', '542500', '阿里地区')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('610000', '610100', '西安市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('610000', '610200', '铜川市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('610000', '610300', '宝鸡市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('610000', '610400', '咸阳市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('610000', '610500', '渭南市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('610000', '610600', '延安市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('610000', '610700', '汉中市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('610000', '610800', '榆林市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('610000', '610900', '安康市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('610000', '611000', '商洛市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('620000', '620100', '兰州市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('620000', '620200', '嘉峪关市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('620000', '620300', '金昌市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('620000', '620400', '白银市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('620000', '620500', '天水市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('620000', '620600', '武威市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('620000', '620700', '张掖市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('620000', '620800', '平凉市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('620000', '620900', '酒泉市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('620000', '621000', '庆阳市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('620000', '621100', '定西市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('620000', '621200', '陇南市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('620000', '622900', '临夏回族自治州')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('620000', '623000', '甘南藏族自治州')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('630000', '630100', '西宁市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('630000', '630200', '海东市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('630000', '632200', '海北藏族自治州')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('630000', '632300', '黄南藏族自治州')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('630000', '632500', '海南藏族自治州')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('630000', '632600', '果洛藏族自治州')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('630000', '632700', '玉树藏族自治州')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('630000', '632800', '海西蒙古族藏族自治州')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('640000', '640100', '银川市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('640000', '640200', '石嘴山市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('640000', '640300', '吴忠市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('640000', '640400', '固原市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('640000', '640500', '中卫市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('650000', '650100', '乌鲁木齐市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('650000', '650200', '克拉玛依市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('650000', '650400', '吐鲁番市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('650000', '650500', '哈密市')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('650000', '652300', '昌吉回族自治州')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('650000', '652700', '博尔塔拉蒙古自治州')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('650000', '652800', '巴音郭楞蒙古自治州')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('650000', '652900', '阿克苏地区')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('650000', '653000', '克孜勒苏柯尔克孜自治州')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('650000', '653100', '喀什地区')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('650000', '653200', '和田地区')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('650000', '654000', '伊犁哈萨克自治州')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('650000', '654200', '塔城地区')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('650000', '654300', '阿勒泰地区')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('650000', '659000', '自治区直辖县级行政区划')");
        // The last three provinceIds, '710000', '810000' and '820000', each get one row, and every
        // one of those rows is named 市辖区.
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('710000', '710100', '市辖区')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('810000', '810100', '市辖区')");
        sqlList.add("INSERT INTO city (provinceId, id, name) VALUES ('820000', '820100', '市辖区')");

        // Writes go through the write database from the singleton; the finally block below gives
        // it back through closeDatabase.
        SQLiteDatabase database = DataBaseManager.getInstance().getWriteDatabase();

        // All 346 inserts run inside one transaction, so they are kept or dropped together. A
        // half-seeded table is never committed, which matters because the constructor seeds only
        // when the count is zero. A partly filled table would never be filled up later.
        database.beginTransaction();
        try {
            // Runs the statements in the order they were added to the list. None of them reads
            // another row, so the order only affects the order in which rows are stored.
            for (int i = 0; i < sqlList.size(); i++) {
                database.execSQL(sqlList.get(i));
            }
            // This line is reached only if every execSQL returned without throwing. Without this
            // mark, endTransaction below would roll back all the inserts, even when none of them
            // failed.
            database.setTransactionSuccessful();
        } catch (Exception err) {
            // A failing statement ends the loop here, and the rows inserted before it are not yet
            // committed. The exception is logged and not rethrown, so the constructor goes on as
            // though seeding had worked. setTransactionSuccessful was skipped, so the rollback
            // leaves the table empty. The next construction then sees a count of zero and tries
            // the whole seed again.
            LogUtils.e(Log.getStackTraceString(err));
        } finally {
            // Commits if the transaction was marked successful and rolls back otherwise. Because
            // it sits in finally, the transaction is closed on both the success path and the
            // exception path.
            database.endTransaction();
            // The database is given back only after endTransaction has finished the transaction,
            // so the commit or rollback happens on the handle while it is still held.
            DataBaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * The city table must already exist: the query below has no catch, so an exception from a
     * missing table leaves the constructor after the finally block runs. If the table has zero
     * rows, all 346 are inserted. If it has any rows, even one, nothing is added.
     */
    public SQLCityInfo() {
        // A read database is enough for the count. If addData runs, it asks the singleton for the
        // write database and calls closeDatabase itself before returning here. This method's
        // finally then calls closeDatabase for its own request.
        SQLiteDatabase database = DataBaseManager.getInstance().getReadDatabase();
        Cursor cursor = null;

        try {
            // Selects every row only so that getCount can be checked. On a seeded table this
            // counts all 346 rows just to learn that the number is not zero.
            cursor = database.rawQuery("select * from " + TABLE_NAME, null);
            // Seeds only when the count is exactly zero. The null check means a null cursor causes
            // no seeding and does not throw.
            if (cursor != null && cursor.getCount() == 0) {
                addData();
            }
        } finally {
            // The cursor is closed before the database is released, because it reads from that
            // database.
            if (cursor != null) {
                cursor.close();
            }
            // Runs whether the count query, the seeding or neither threw, so the handle from
            // getReadDatabase is always handed back.
            DataBaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * selection and selectionArgs go to SQLite as the WHERE clause and the values for its ?
     * placeholders, and each returned row becomes a new RegionItem. A null selection returns every
     * row, which is 346 after seeding. Example: selection "provinceId = ?" with args {"130000"}
     * returns the 11 rows with ids '130100' to '131100'.
     */
    public List<RegionItem> find(String selection, String[] selectionArgs) {
        // Stays null only if the query gives a null cursor. Any non-null cursor produces a list,
        // which is empty when no row matches, so callers must handle both null and an empty list.
        List<RegionItem> cityList = null;
        SQLiteDatabase database = DataBaseManager.getInstance().getReadDatabase();
        Cursor cursor = null;
        try {
            // Requests the three columns by name, with no GROUP BY or HAVING, and orders by
            // provinceId only. Rows that share a provinceId come back in whatever order SQLite
            // gives, so city order within one province is not fixed by this query.
            cursor = database.query(TABLE_NAME, new String[]{"provinceId", "id", "name"}, selection, selectionArgs, null
                    , null, "provinceId");
            if (cursor != null) {
                cityList = new ArrayList<>();
                // The cursor starts before the first row, so the first moveToNext lands on row
                // one, and the loop ends when it returns false. On an empty result the loop body
                // never runs and the list stays empty.
                while (cursor.moveToNext()) {
                    RegionItem region = new RegionItem();
                    // provinceId becomes the item's parent id, id becomes its code and name
                    // becomes its name. getColumnIndex finds each of the three names because the
                    // query asked for exactly those columns.
                    region.setParentId(cursor.getString(cursor.getColumnIndex("provinceId")));
                    region.setCode(cursor.getString(cursor.getColumnIndex("id")));
                    region.setName(cursor.getString(cursor.getColumnIndex("name")));
                    cityList.add(region);
                }
            }
        } finally {
            // Closing happens in finally, so it runs even if reading a row throws. In that case
            // the exception propagates and the partly built list is not returned.
            if (cursor != null) {
                cursor.close();
            }
            // Gives the read database back after the cursor is closed, on both the normal path and
            // the exception path.
            DataBaseManager.getInstance().closeDatabase();
        }
        // Each call builds a new list from a fresh query. Nothing is cached between calls, so
        // every call reads the database again.
        return cityList;
    }
}
