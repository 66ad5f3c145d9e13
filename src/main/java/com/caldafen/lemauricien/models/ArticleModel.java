/*
 * Plain holder for one article's title, link, description, publication date and category list,
 * printable as a bracketed tuple and rebuildable from a Parcel.
 */
package com.caldafen.lemauricien.models;

import android.os.Parcel;

import java.util.List;

public class ArticleModel {
	public String title, link, descr, pubDate;
	public List<String> cats;

	
	public ArticleModel() {
	
	}
	
	/**
	 * Reads four strings in the order title, pubDate, descr, link, so the writer must use that
	 * order; cats stays null.
	 */
	public ArticleModel(Parcel input){
		this.title=input.readString();
		this.pubDate=input.readString();
		this.descr=input.readString();
		this.link=input.readString();
    }
	
	public String getTitle() {
		return title;
	}
	
	@Override
	public String toString(){
		return "<"+title+","+descr+","+link+","+pubDate+">";
	}
}
