/*
 * Plain bean for one discovery entry. It holds an int type, a title and model name, an image url,
 * an adUrl, and an article's url, title and content side by side. Nothing here ties which fields
 * are filled to type.
 */
package com.synerex.kids.certificate.bean;

/**
 * One entry of the discovery page: an advertisement or an article.
 */
public class FindBean {
	/**
	 * type is a plain int, so an entry whose type was never set reads as 0.
	 */
	private int type;
	private String title;
	private String modelName;
	private String imageUrl;
	private String adUrl;
	/**
	 * The three article fields are independent strings, and any of them may be null.
	 */
	private String articleUrl;
	private String articleTitle;
	private String articleContent;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getAdUrl() {
		return adUrl;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}

	public String getArticleUrl() {
		return articleUrl;
	}

	public void setArticleUrl(String articleUrl) {
		this.articleUrl = articleUrl;
	}

	public String getArticleTitle() {
		return articleTitle;
	}

	public void setArticleTitle(String articleTitle) {
		this.articleTitle = articleTitle;
	}

	public String getArticleContent() {
		return articleContent;
	}

	public void setArticleContent(String articleContent) {
		this.articleContent = articleContent;
	}
}
