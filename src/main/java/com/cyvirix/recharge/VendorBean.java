package com.cyvirix.recharge;

/**
 * One row of the wallet lists (statement, requests, retailers, banks, service points, plans);
 * each screen puts its own values into these generic properties.
 */
public class VendorBean {

    private String population;
    private String uidno;
    private String image;
    private String country;
    private String stats;
    private String likstatus;
    private String likes;
    private String comments;
    private String shares;
    private String enttitle;

    public VendorBean() {
    }

    public String getPopulation() {
        return population;
    }

    public void setPopulation(String population) {
        this.population = population;
    }

    public String getUidno() {
        return uidno;
    }

    public void setUidno(String uidno) {
        this.uidno = uidno;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getStats() {
        return stats;
    }

    public void setStats(String stats) {
        this.stats = stats;
    }

    public String getLikstatus() {
        return likstatus;
    }

    public void setLikstatus(String likstatus) {
        this.likstatus = likstatus;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getShares() {
        return shares;
    }

    public void setShares(String shares) {
        this.shares = shares;
    }

    public String getEnttitle() {
        return enttitle;
    }

    public void setEnttitle(String enttitle) {
        this.enttitle = enttitle;
    }
}
