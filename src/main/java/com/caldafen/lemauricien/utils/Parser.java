/*
 * Turns a news site's responses into lists of HilitesModel items, either by scraping an HTML page
 * with Jsoup or by reading an RSS-style XML feed with the DOM API. parseHTML reads one featured
 * block, then every div whose class contains views-row, appending to a list field kept across
 * calls, so repeated calls on one Parser accumulate items. parseXML builds a fresh list on each
 * call, pairing title, pubDate and link elements by index and picking a publication name from each
 * item's categories. On null or empty input parseXML returns an empty list and parseHTML returns
 * whatever the field already holds.
 */
package com.caldafen.lemauricien.utils;

import android.widget.Toast;

import com.caldafen.lemauricien.MyApplication;
import com.caldafen.lemauricien.models.HilitesModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class Parser {

    /**
     * Shared by every parseHTML call and never cleared, so each call appends to earlier results,
     * and callers all receive this same list object.
     */
    private ArrayList<HilitesModel> hilitesList = new ArrayList<>();

    public Parser(){
    }

    public ArrayList<HilitesModel> parseHTML(String response){
        if(response!=null && response.length() != 0){
            try {
                Document doc = Jsoup.parse(response);
                // Featured article
                Element featureArticle = doc.select("div[class=featured-view-item clearfix]").first();
                // first() yields null when no featured block matches; the exception that follows
                // is caught below, so nothing at all is added by that call.
                String fTitle = featureArticle.select("div.views-field-title a").text();
                // Keeps the text before the first comma of the created span, e.g. 'Monday 3 March,
                // 10:00' gives 'Monday 3 March'; text without a comma is kept whole.
                String fPubDate = featureArticle.select("div.views-field-created span").text().split(",")[0];
                // Prefixes the href with the site host, so hrefs are taken as site-relative; a
                // missing href leaves just the host.
                String fLink = "http://www.lemauricien.com" + featureArticle.select("div.views-field-title a").attr("href");
                String fImg = featureArticle.select("div.views-field-field-main-image-fid img").attr("src");
                // Jsoup gives an empty string for a missing attribute; null marks an article
                // without an image.
                if(fImg.isEmpty()) fImg = null;

                HilitesModel hiliteF = new HilitesModel();

                hiliteF.setTitle(fTitle);
                hiliteF.setLink(fLink);
                hiliteF.setPubDate(fPubDate);
                hiliteF.setImg(fImg);

                hilitesList.add(hiliteF);
                // Highlighted articles
                Elements articleContainer = doc.select("div[class*=views-row]");
                for (Element e : articleContainer){
                    String title = e.select("div.views-field-title a").text();
                    String pubDate = e.select("div.views-field-created span").text().split(",")[0];
                    String link = "http://www.lemauricien.com" + e.select("div.views-field-title a").attr("href");
                    String img = e.select("div.views-field-field-main-image-fid img").attr("src");
                    if(img.isEmpty()) img = null;

                    HilitesModel hilite = new HilitesModel();

                    hilite.setTitle(title);
                    hilite.setLink(link);
                    hilite.setPubDate(pubDate);
                    hilite.setImg(img);

                    hilitesList.add(hilite);
                }
            }
            catch(final Exception e){
                // Any failure ends parsing, but items added before it stay in the list returned
                // below.
                Toast.makeText(MyApplication.getAppContext(),"ERREUR EXCEPTION" + e.toString(), Toast.LENGTH_SHORT).show();
            }
        }

        return hilitesList;
    }

    /**
     * Unlike parseHTML, starts from a new list, so results of earlier calls are not included.
     */
    public ArrayList<HilitesModel> parseXML(String response){
        ArrayList<HilitesModel> newsList = new ArrayList<>();

        if(response!=null && response.length() != 0){
            try{
                DocumentBuilderFactory fac = DocumentBuilderFactory.newInstance();
                // Keep external entities out of the parsed feed where the parser supports it
                try {
                    fac.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    fac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (ParserConfigurationException ignored) {
                }
                DocumentBuilder builder = fac.newDocumentBuilder();
                InputSource is = new InputSource(new StringReader(response));
                org.w3c.dom.Document doc = builder.parse(is);

                // These lists span the whole document; the loop treats entry 0 of each as the
                // channel's own and entry i as belonging to item i-1.
                NodeList titleList = doc.getElementsByTagName("title");
                NodeList pubDateList = doc.getElementsByTagName("pubDate");
                NodeList linkList = doc.getElementsByTagName("link");

                NodeList itemList =doc.getElementsByTagName("item");

                // Starts at 1 to skip the channel entry and stops before the last title, e.g. with
                // 11 titles i runs from 1 to 9, covering items 0 to 8.
                for(int i=1; i<titleList.getLength()-1; i++){
                    if(!pubDateList.item(i).getTextContent().isEmpty()){
                        NodeList itemNodes = itemList.item(i-1).getChildNodes();

                        List<String> cats = new ArrayList<>();
                        String pCat="";

                        for (int j = 0; j < itemNodes.getLength(); j++){
                            // Matches any child whose node name contains category, so prefixed
                            // names also count.
                            if(itemNodes.item(j).getNodeName().contains("category")){
                                cats.add(itemNodes.item(j).getTextContent());
                            }
                        }
                        String[] publications = new String[5];
                        publications[0] = "LeMauricien.com";
                        publications[1] = "Le Mauricien";
                        publications[2] = "Week-End";
                        publications[3] = "Scope";
                        publications[4] = "Turf Magazine";
                        // When several publication names appear among the categories, the later
                        // one in this array wins; with none, pCat stays empty.
                        for(int k = 0; k<publications.length; k++){
                            if(cats.contains(publications[k])){
                                pCat = publications[k];
                            }
                        }

                        String title = titleList.item(i).getTextContent();
                        String[] pubDateRaw = pubDateList.item(i).getTextContent().split(" ");

                        // Expects an RFC 822 style date split on spaces, e.g. 'Tue, 04 Mar …'
                        // gives pubNum '04' and pubMonth 'Mar', so pubDate becomes '04 Mar'.
                        String pubMonth = pubDateRaw[2].replace(",","");
                        String pubNum = pubDateRaw[1];
                        String pubDate = pubNum + " " + pubMonth;

                        String link = linkList.item(i).getTextContent();

                        HilitesModel article = new HilitesModel();

                        article.setCats(pCat);
                        article.setTitle(title);
                        article.setPubDate(pubDate);
                        article.setLink(link);

                        newsList.add(article);
                    }
                }
            }
            catch (ParserConfigurationException e) {
                // Only newDocumentBuilder can raise this here, before any item is added, so the
                // returned list is empty.
                e.printStackTrace();
            }
            catch (SAXException e){
                // A malformed or cut feed is told apart from an empty one, as in parseHTML.
                Toast.makeText(MyApplication.getAppContext(),"ERREUR EXCEPTION" + e.toString(), Toast.LENGTH_SHORT).show();
            }
            catch (IOException e) {
                // Raised only by parse, before any item is added, so the returned list is empty.
                e.printStackTrace();
            }
        }

        return newsList;
    }
}
