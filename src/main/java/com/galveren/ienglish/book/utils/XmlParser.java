/*
 * Turns XML text for a book into the beans the reader uses: a page's hotspots and menus, the
 * module list, book page metadata, speech-read points and extra media names. Each public static
 * method parses its input with dom4j's DocumentHelper, stores the Document in the shared static
 * doc field, then walks child elements and attributes to build entities. Audio and file paths are
 * joined from a root path and names returned by the BookService that SDKClient supplies, so
 * getLayoutXml and getSpeechReadXml need that service available. getLayoutXml and getBookExtXml
 * catch parse failures and return what they built, while the other three methods declare
 * DocumentException.
 */
package com.galveren.ienglish.book.utils;

import android.text.TextUtils;
import android.util.Log;

import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.dn.BookService;
import com.galveren.flippedjxb.utils.FileUtil;
import com.galveren.ienglish.book.bean.bookinfo.BookInfo;
import com.galveren.ienglish.book.bean.bookinfo.ClickReadAttrEntity;
import com.galveren.ienglish.book.bean.bookinfo.FanyiAttrEntity;
import com.galveren.ienglish.book.bean.bookinfo.IEnglishBean;
import com.galveren.ienglish.book.bean.bookinfo.MenuAttriEntity;
import com.galveren.ienglish.book.bean.bookinfo.MenuItemAttrEntity;
import com.galveren.ienglish.book.bean.bookinfo.ModuleEntity;
import com.galveren.ienglish.book.bean.bookinfo.SpeechReadEntity;
import com.galveren.ienglish.book.bean.bookinfo.WordAttrEntity;
import com.galveren.ienglish.book.bean.bookinfo.YyzsAttrEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentException;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class XmlParser {
  /**
   * Shared by every method here: each parse replaces it with its own Document, so it only ever
   * holds the most recent parse.
   */
  public static Document doc;

  public static IEnglishBean getLayoutXml(String date, String rootPath, String moduleAddRess, String moduleName) {
    // Parses one page's layout XML, passed as text in date, into an IEnglishBean; all lists fill
    // in document order, and if any step throws, the catch keeps what was already added and the
    // bean is still built, with backgroundPath and pageName null when the failure came before they
    // were set.
    String backgroundPath = null;
    //    翻译点读
    ArrayList<ClickReadAttrEntity> clickRead = new ArrayList<>();
    // 功能选项
    ArrayList<MenuAttriEntity> attries = new ArrayList<>();
    ArrayList<FanyiAttrEntity> fanyi_attries = new ArrayList<>();
    ArrayList<WordAttrEntity> word_attries = new ArrayList<>();
    ArrayList<YyzsAttrEntity> grammar_attries = new ArrayList<>();
    //存放sql的语句
    Map sqlMap = new HashMap<>();
    //存放翻译中文
    Map<String, String> zhongwenmap = new HashMap<>();
    String pageName = null;
    String imageName = null;

    try {
      doc = DocumentHelper.parseText(date);
      Element root = doc.getRootElement();
      // A missing background element throws here, so the bean comes back with every list empty.
      pageName = root.element("background").attributeValue("file");
      imageName = pageName;
      //bitmap path
      backgroundPath = rootPath + SDKClient.getService(BookService.class).c32("jpgPage/" + imageName.replace("swf", "jpg"));

      //页面文件名含 jh 时按 blockInfos 读取点读区域
      if (pageName.contains("jh")) {
        Element blockInfos = root.element("blockInfos");
        List<Element> nodes = blockInfos.elements("block");
        for (Iterator it = nodes.iterator(); it.hasNext(); ) {
          Element elm = (Element) it.next();
          //便利blockInfos
          String visible = elm.attributeValue("visible");
          // Only blocks with visible="1" become hotspots; any other value or a missing attribute
          // skips the block.
          if ("1".equals(visible)) {
            String point = elm.attributeValue("point");
            // point holds two corners, not a size: "10,20,110,60" gives x=10, y=20, width=100,
            // height=40.
            String[] points = point.split(",");
            ClickReadAttrEntity clickReadAttrEntity = new ClickReadAttrEntity();
            clickReadAttrEntity.setCid(elm.attributeValue("code"));
            clickReadAttrEntity.setX(Integer.parseInt(points[0]));
            clickReadAttrEntity.setY(Integer.parseInt(points[1]));
            clickReadAttrEntity.setWidth(Integer.parseInt(points[2]) - Integer.parseInt(points[0]));
            clickReadAttrEntity.setHeight(Integer.parseInt(points[3]) - Integer.parseInt(points[1]));
            String text = elm.attributeValue("goto");
            String[] texts = text.split(":");
            // The audio name is the part of goto before the first colon, after its last backslash,
            // trimmed; "a\b\c.mp3:x" gives "c.mp3".
            String realText = texts[0].substring(texts[0].lastIndexOf("\\") + 1, texts[0].length()).trim();
            clickReadAttrEntity.setText(rootPath + SDKClient.getService(BookService.class).c16(moduleName) + "/" + SDKClient.getService(BookService.class).c32(
                "data/" + moduleName + "/audio/" + realText));
            clickRead.add(clickReadAttrEntity);
          }
        }
      } else if (imageName.contains("1l") || imageName.contains("3l")) {
        List<Element> clickReads = root.elements("clickRead");
        for (Iterator it = clickReads.iterator(); it.hasNext(); ) {
          Element elm = (Element) it.next();
          String text = elm.attributeValue("text");
          // An empty or missing text skips the element; a name without ".mp3" gets it appended, so
          // "w01" plays "w01.mp3".
          if (!TextUtils.isEmpty(text)) {
            if (!text.endsWith(".mp3")) {
              text = text + ".mp3";
            }
            ClickReadAttrEntity clickReadAttrEntity = new ClickReadAttrEntity();
            clickReadAttrEntity.setCid(elm.attributeValue("cid"));
            // Here x, y, width and height are read directly as a box, unlike the corner pairs of
            // blockInfos.
            clickReadAttrEntity.setX(Integer.parseInt(elm.attributeValue("x")));
            clickReadAttrEntity.setY(Integer.parseInt(elm.attributeValue("y")));
            clickReadAttrEntity.setWidth(Integer.parseInt(elm.attributeValue("width")));
            clickReadAttrEntity.setHeight(Integer.parseInt(elm.attributeValue("height")));
            clickReadAttrEntity.setText(
                rootPath
                    + SDKClient.getService(BookService.class).c16(moduleName)
                    + "/"
                    + SDKClient.getService(BookService.class).c32("data/" + moduleName + "/audio/" + text));
            clickRead.add(clickReadAttrEntity);
            if (Integer.parseInt(elm.attributeValue("x")) == 307
                && Integer.parseInt(elm.attributeValue("y")) == 272
                && Integer.parseInt(elm.attributeValue("width")) == 28
                && Integer.parseInt(elm.attributeValue("height")) == 11) {

              Log.i("cifcif", clickReadAttrEntity.getText());
            }
          }
        }

        //有音频文件的翻译区域也作为点读
        List<Element> list = root.elements("translate");
        // A translate region also becomes a click-read hotspot, but only when the audio file named
        // by its cid exists, so a missing file drops the hotspot without error; the same elements
        // are read again below for fanyi_attries.
        for (Iterator it = list.iterator(); it.hasNext(); ) {
          Element elm = (Element) it.next();
          String translateId = elm.attributeValue("cid");
          String translatePath =
              rootPath
                  + SDKClient.getService(BookService.class).c16(moduleName)
                  + "/"
                  + SDKClient.getService(BookService.class).c32("data/" + moduleName + "/audio/" + translateId + ".mp3");
          if (!FileUtil.exists(translatePath)) continue;
          int x = Integer.parseInt(elm.attributeValue("x"));
          int y = Integer.parseInt(elm.attributeValue("y"));
          int width = Integer.parseInt(elm.attributeValue("width"));
          int height = Integer.parseInt(elm.attributeValue("height"));
          ClickReadAttrEntity clickReadAttrEntity = new ClickReadAttrEntity();
          clickReadAttrEntity.setCid(translateId);
          clickReadAttrEntity.setX(x);
          clickReadAttrEntity.setY(y);
          clickReadAttrEntity.setWidth(width);
          clickReadAttrEntity.setHeight(height);
          clickReadAttrEntity.setText(translatePath);
          clickRead.add(clickReadAttrEntity);
        }
      }

      //获取轮播功能模块选项
      List<Element> menu = root.elements("menu");
      // Every menu element is added to attries, even one with no item children, whose cid,
      // position and size then stay at the entity's defaults.
      for (Iterator it = menu.iterator(); it.hasNext(); ) {
        Element elm = (Element) it.next();
        MenuAttriEntity attr = new MenuAttriEntity();
        ArrayList<MenuItemAttrEntity> itemAttrEntities = new ArrayList<>();
        String cid = elm.attributeValue("cid");
        int x = Integer.parseInt(elm.attributeValue("x"));
        int y = Integer.parseInt(elm.attributeValue("y"));
        //遍历各个子类功能选项
        List thiss = elm.elements("item");
        for (Iterator itt = thiss.iterator(); itt.hasNext(); ) {
          Element itemElm = (Element) itt.next();
          //封装itemAttr
          MenuItemAttrEntity itemAttrEntity = new MenuItemAttrEntity();
          itemAttrEntity.setCid(itemElm.attributeValue("cid"));
          itemAttrEntity.setName(itemElm.attributeValue("name"));
          itemAttrEntity.setEid(pageName);
          itemAttrEntity.setAction(itemElm.attributeValue("action"));
          itemAttrEntity.setVersion(itemElm.attributeValue("version"));
          itemAttrEntity.setText(itemElm.attributeValue("text"));
          //****************************** 以下单独处理部分action的xmlFrame****************************************
          String action = itemElm.attributeValue("action");
          //将带有特殊功能的itemAttr单独处理，生成文件路径。
          if (action.equals("PlayFlash") && itemElm.attributeValue("name").equals("播放动画")) {
            String file = itemElm.attributeValue("file");
            // The animation file stays a relative name with ".swf" swapped for ".mp4", without
            // rootPath, unlike the other branches.
            file = file.replace(".swf", ".mp4");
            itemAttrEntity.setFile(file.toString());
          } else if (itemElm.attributeValue("action").equals("PlayFlash") && itemElm.attributeValue("name").equals("导教")) {
            String file = itemElm.attributeValue("file");

            // Guide files resolve under the module's pdf folder instead of its audio folder.
            itemAttrEntity.setFile(
                rootPath
                    + SDKClient.getService(BookService.class).c16(moduleName)
                    + "/"
                    + SDKClient.getService(BookService.class).c32("data/" + moduleName + "/pdf/" + file));
          } else if (itemElm.attributeValue("action").equals("FollowRead")
              || itemElm.attributeValue("action").equals("Read")
              || itemElm.attributeValue("action").equals("RolePlay")
              || itemElm.attributeValue("action").equals("Recite")) {
            String file = itemElm.attributeValue("file");
            // Only the part before the first slash is kept, so "unit1/read.xml" gives "unit1"; a
            // file with no slash makes substring throw and aborts the rest of the parse.
            String folderName = file.substring(0, file.indexOf("/"));
            // These four actions carry the module address, root path and module name along so
            // later code can build its own paths.
            itemAttrEntity.setYypc_path(moduleAddRess);
            itemAttrEntity.setRoot_path(rootPath);
            itemAttrEntity.setModule_name(moduleName);
            itemAttrEntity.setFolder_name(folderName);
            itemAttrEntity.setFile(folderName);
          } else {
            //处理mp3情况下的file路径
            String file = itemElm.attributeValue("file");
            // Any other action is taken as an audio file under the module's audio folder.
            itemAttrEntity.setFile(
                rootPath + SDKClient.getService(BookService.class).c16(moduleName) + "/" + SDKClient.getService(BookService.class).c32("data/" + moduleName + "/audio/" + file));
          }
          itemAttrEntities.add(itemAttrEntity);
          //菜单属性只在有子项时赋值
          attr.setCid(cid);
          // The menu button is a fixed 60 by 60 box shifted from the menu point: x=100, y=50
          // places it at 70, 40.
          attr.setX(x - 30);
          attr.setY(y - 10);
          attr.setHeight(60);
          attr.setWidth(60);
          attr.setMenuItemList(itemAttrEntities);
        }
        attries.add(attr);
      }

      //读取翻译
      List<Element> fanyis = root.elements("translate");
      // Every translate element is listed here whether or not its audio exists, carrying only its
      // cid and box.
      for (Element elm : fanyis) {
        FanyiAttrEntity fanyiAttrEntity = new FanyiAttrEntity();
        fanyiAttrEntity.setCid(elm.attributeValue("cid"));
        fanyiAttrEntity.setX(Integer.parseInt(elm.attributeValue("x")));
        fanyiAttrEntity.setY(Integer.parseInt(elm.attributeValue("y")));
        fanyiAttrEntity.setWidth(Integer.parseInt(elm.attributeValue("width")));
        fanyiAttrEntity.setHeight(Integer.parseInt(elm.attributeValue("height")));
        fanyi_attries.add(fanyiAttrEntity);
      }


      //读取单词
      List<Element> words = root.elements("word");
      for (Element elm : words) {
        WordAttrEntity wordAttrEntity = new WordAttrEntity();
        wordAttrEntity.setCid(elm.attributeValue("cid"));
        wordAttrEntity.setX(Integer.parseInt(elm.attributeValue("x")));
        wordAttrEntity.setY(Integer.parseInt(elm.attributeValue("y")));
        wordAttrEntity.setWidth(Integer.parseInt(elm.attributeValue("width")));
        wordAttrEntity.setHeight(Integer.parseInt(elm.attributeValue("height")));
        // The word text is kept as written, with no path built from it.
        wordAttrEntity.setText(elm.attributeValue("text"));
        word_attries.add(wordAttrEntity);
      }


      //读取语言框架
      List<Element> gramnmars = root.elements("grammar");
      for (Element elm : gramnmars) {
        YyzsAttrEntity grammarAttrEntity = new YyzsAttrEntity();
        grammarAttrEntity.setCid(elm.attributeValue("cid"));
        grammarAttrEntity.setX(Integer.parseInt(elm.attributeValue("x")));
        grammarAttrEntity.setY(Integer.parseInt(elm.attributeValue("y")));
        grammarAttrEntity.setWidth(Integer.parseInt(elm.attributeValue("width")));
        grammarAttrEntity.setHeight(Integer.parseInt(elm.attributeValue("height")));
        grammar_attries.add(grammarAttrEntity);
      }

      //读取sql
      Element e = root.element("sql");
      List<Element> list2 = (e != null ? e.elements("tranSql") : null);
      List<Element> sqlList = (e != null ? e.elements("graSql") : null);
      if (list2 != null) {
        for (Element ee : list2) {
          // tranSql entries map cid to des; a repeated cid keeps the last value.
          zhongwenmap.put(ee.attributeValue("cid"), ee.attributeValue("des"));
        }
      }
      if (sqlList != null) {
        for (Iterator it = sqlList.iterator(); it.hasNext(); ) {
          Element cee = (Element) it.next();
          String cid = cee.attributeValue("cid");
          // Each graSql value is a two-element array with text at index 0 and des at index 1; a
          // repeated cid overwrites the earlier array.
          String[] objl = {cee.attributeValue("text"), cee.attributeValue("des")
          };
          sqlMap.put(cid, objl);
        }
      }
    } catch (Exception e) {
      // 解析出错时返回已读取的部分
    }

    // Built after the try so callers always receive a bean, possibly only partly filled.
    final IEnglishBean iEnglishBean =
        new IEnglishBean(backgroundPath, pageName, sqlMap, zhongwenmap, clickRead, attries, fanyi_attries, word_attries, grammar_attries);
    return iEnglishBean;
  }


  //得到所有模块的xml
  public static ArrayList<ModuleEntity> getUnitXml(String date) throws DocumentException {
    // 获取document对象,如果文档无节点，则会抛出Exception提前结束
    ArrayList<ModuleEntity> list = new ArrayList<>();
    ModuleEntity moduleEntity;
    //读取XML文件，获得document对象
    doc = DocumentHelper.parseText(date);
    //读取根节点
    Element rootElement = doc.getRootElement();
    // moduleobj is required; if it is missing, elementText returns null and split throws out of
    // the method.
    String modules = rootElement.elementText("moduleobj");
    // Records are "|"-separated, each "a,b,name"; "1,5,Unit1|6,9,Unit2" yields two modules.
    String module[] = modules.split("\\|");
    //获得每一个module的数据
    for (String x : module) {
      String a[] = x.split(",");
      // The name field comes first in the constructor, followed by the two ints in record order; a
      // record with fewer than three fields throws.
      moduleEntity = new ModuleEntity(a[2], Integer.parseInt(a[0]), Integer.parseInt(a[1]));
      list.add(moduleEntity);
    }
    return list;
  }


  //读取book的XML
  public static BookInfo getBookXml(String xmlDate) throws DocumentException {
    // Every numeric element read below is required; a missing one makes Integer.parseInt throw
    // NumberFormatException.
    Map<Integer, String> pageName = new HashMap<>();
    // 获取document对象,如果文档无节点，则会抛出Exception提前结束
    // 读取XML文件，获得document对象
    doc = DocumentHelper.parseText(xmlDate);
    // 读取根节点
    Element rootElement = doc.getRootElement();
    // 总页数
    int totalpages = Integer.parseInt(rootElement.elementText("totalpages")) + 2;
    // 封面页
    int coverpages = Integer.parseInt(rootElement.elementText("coverpages"));
    // 内容页数
    int contentpages = Integer.parseInt(rootElement.elementText("contentpages"));
    // 开始显示的页码
    int startpageNumber = totalpages - 2 - coverpages - contentpages;
    // 封底页之前的页码
    int endPageNumber = totalpages - coverpages - 1;
    //页名称序列
    String pagenames[] = rootElement.elementText("pagename").split("\\|");
    // pagename "1,p1|2,p2" maps 1 to "p1" and 2 to "p2"; a repeated page number keeps the last
    // name.
    for (String s : pagenames) {
      String[] t = s.split(",");
      pageName.put(Integer.parseInt(t[0]), t[1]);
    }
    //半边宽度
    int width = Integer.parseInt(rootElement.elementText("width")) / 2;
    //高度
    int height = Integer.parseInt(rootElement.elementText("height"));

    return new BookInfo(pageName, totalpages, coverpages, contentpages, startpageNumber, endPageNumber, width, height);
  }

  //朗读XML
  public static ArrayList<SpeechReadEntity> getSpeechReadXml(String key, String modulePath, String file, String moduleName) throws DocumentException {
    // Parses a page's speech-read XML, passed as text in file, into one entity per point; key only
    // decides how point numbers are read, while modulePath and moduleName build the mp3 path.
    SpeechReadEntity speechReadBean;
    ArrayList<SpeechReadEntity> speechReadList = new ArrayList();
    doc = DocumentHelper.parseText(file);
    Element rootElement = doc.getRootElement();
    String pageFullName = rootElement.attributeValue("pageFullName");
    List<Element> sreadAttrList = rootElement.elements("SRead");
    String[] pointAttrStrs;
    for (Element element : sreadAttrList) {
      // point holds ";"-separated boxes, so one SRead with "1,2,3,4;5,6,7,8" yields two entities
      // sharing mp3, sequenced and translate.
      String sreadAttr[] = element.attributeValue("point").split(";");
      for (String aSreadAttr : sreadAttr) {
        speechReadBean = new SpeechReadEntity();
        speechReadBean.setMp3(modulePath + SDKClient.getService(BookService.class).c16(moduleName) + "/" + SDKClient.getService(BookService.class).c32("data/" + moduleName +
            "/audio/" + element.attributeValue("mp3")));
        speechReadBean.setSequenced(Integer.parseInt(element.attributeValue("sequenced")));
        speechReadBean.setTranslate(element.attributeValue("translate"));
        pointAttrStrs = aSreadAttr.split(",");
        speechReadBean.setX(Integer.parseInt(pointAttrStrs[0]));
        speechReadBean.setY(Integer.parseInt(pointAttrStrs[1]));
        // For a key containing "jh" the four numbers are corners, as in getLayoutXml's blockInfos;
        // otherwise they are x, y, width and height.
        if (key.contains("jh")) {
          speechReadBean.setWidth(Integer.parseInt(pointAttrStrs[2]) - Integer.parseInt(pointAttrStrs[0]));
          speechReadBean.setHeight(Integer.parseInt(pointAttrStrs[3]) - Integer.parseInt(pointAttrStrs[1]));
        } else {
          speechReadBean.setWidth(Integer.parseInt(pointAttrStrs[2]));
          speechReadBean.setHeight(Integer.parseInt(pointAttrStrs[3]));
        }

        // Every "page" in pageFullName is removed, so "page12" gives "12"; a missing pageFullName
        // makes replace throw.
        speechReadBean.setCid(pageFullName.replace("page", ""));
        if (Integer.parseInt(pointAttrStrs[0]) == 307 && Integer.parseInt(pointAttrStrs[1]) == 272 &&
            Integer.parseInt(pointAttrStrs[2]) == 28) {
          Integer.parseInt(pointAttrStrs[3]);
        }
        speechReadList.add(speechReadBean);
      }
    }
    //排序
    Collections.sort(speechReadList);
    return speechReadList;
  }

  /**
   * Returns the "|"-separated names in musicVideo; a parse error is printed and gives an empty
   * list, but only DocumentException is caught, so a missing musicVideo element makes split throw
   * out of the method.
   */
  public static ArrayList<String> getBookExtXml(String file) {

    ArrayList<String> listExt = new ArrayList<>();

    try {
      doc = DocumentHelper.parseText(file);
      Element rootElement = doc.getRootElement();
      // bookid
      rootElement.elementText("bookid");
      String musicVideo[] = rootElement.elementText("musicVideo").split("\\|");
      for (String anExt : musicVideo) {
        listExt.add(anExt);
      }

    } catch (DocumentException e) {
      e.printStackTrace();
    }

    return listExt;
  }
}
