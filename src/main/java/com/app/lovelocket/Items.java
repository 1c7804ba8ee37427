/*
 * Holds one text value, set in the constructor and returned by getText.
 */
package com.app.lovelocket;

public class Items {
	
	private String title;

	  public Items(String title) {
	    this.title=title;
	  }
	  public String getText() {
	    return title;
	  }
}
