/*
 * Plain holder for one parsed article: title, body HTML, date text, image URL and related items,
 * each set once by the constructor and read back through getters with no setters.
 */
package me.velsanor.thekoreaherald.data;

import java.util.ArrayList;

import me.velsanor.thekoreaherald.adapter.RelatedItem;

public class Article {

    private String title;
    private String content;
    private String date;
    private String image;
    /**
     * The constructor always overwrites this field, so this empty list is never what callers see;
     * passing null leaves the field null.
     */
    private ArrayList<RelatedItem> relatedItems = new ArrayList<RelatedItem>();

    public Article(String title, String content, String date, String image, ArrayList<RelatedItem> relatedItems) {
        this.title = title;
        this.content = content;
        this.date = date;
        this.image = image;
        this.relatedItems = relatedItems;
    }

    public String getContent() {
        return this.content;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDate() {
        return this.date;
    }

    public String getImage() {
        return this.image;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this article.
     */
    public ArrayList<RelatedItem> getRelatedItems() {
        return relatedItems;
    }
}
