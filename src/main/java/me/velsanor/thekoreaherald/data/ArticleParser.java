/*
 * Builds an Article from the HTML of one article page. It reads the page title, the og:image meta
 * tag, and the date and body found inside the first section.nview block. Any exception is caught
 * and printed, and the result is null whenever no body HTML was found.
 */
package me.velsanor.thekoreaherald.data;

import android.content.Context;

import java.util.ArrayList;

import me.velsanor.thekoreaherald.adapter.RelatedItem;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ArticleParser {

    int sectionCode = 506;
    int count = 0;

    String baseUrl = "http://www.koreaherald.com";

    public ArticleParser(Context context) {
    }

    public Article parseArticle(String html) {
        String title = "";
        String content = "";
        String image = "";
        String date = "";
        // Nothing adds to this list, so every Article returned here has an empty related list.
        ArrayList<RelatedItem> relatedItems = new ArrayList<RelatedItem>();

        Article article = null;
        try {
            Document doc = Jsoup.parse(html);

            Element articleSections = doc.body();

            Element titleElement = doc.select("title").first();
            if (titleElement != null) {
                // Keeps only the text before the first pipe, so "Headline | Site" gives "Headline
                // " with its trailing space; with no pipe, or a pipe at index 0, the whole title
                // is kept.
                int pipe = titleElement.text().indexOf("|");
                if (pipe > 0) {
                    title = titleElement.text().substring(0, pipe);
                } else {
                    title = titleElement.text();
                }
            }

            Element imageElement = doc.select("meta[property=og:image]").first();
            if (imageElement != null) {
                image = imageElement.attr("content");
            }

            // Any image URL containing herald_h.jpg is cleared, so the article ends up with an
            // empty image.
            if (image.contains("herald_h.jpg")) {
                image =  "";
            }

            // Date and body are looked up only inside this block; without it both stay empty and
            // the method returns null.
            Element dateBlock = articleSections.select("section.nview").first();
            if (dateBlock != null) {
                Element element = dateBlock.select("p.date").first();
                if (element != null) {
                    date = element.text();
                }

                Element contentElement = dateBlock.select("div#articleText").first();
                if (contentElement != null) {
                    Elements tables = contentElement.select("table");
                    // Inline style attributes are stripped from every table in the body before the
                    // body is serialised.
                    for (Element table : tables)
                        table.removeAttr("style");
                    content = contentElement.html();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs even after an exception, so a body read before the failure still yields an
            // Article; an empty body always yields null.
            if (!content.equals("")) {
                article = new Article(title, content, date, image, relatedItems);
            }
        }
        return article;
    }

}
