/*
 * Holds one record as plain mutable fields, each with a getter and a setter, and does no
 * validation or derived values. The three-argument constructor fills only the numeric key and the
 * two identifier strings. The eight-argument constructor fills every string field and leaves _id
 * at its default of 0. A field that no constructor or setter has assigned stays null, so code
 * reading these strings should allow for null.
 */
package com.cyvirix.recharge;

public class Contact {

    //private variables
    int _id;
    String MyID;

    String UserId;
    String AuthorName;
    String AvatarPath;
    String CreationDate;
    String ImagePath;
    String LikeStaus;
    String Title;

    // Empty constructor
    public Contact(){

    }
    // constructor
    public Contact(int keyId,String myusrid, String id){
        // Only this constructor sets _id; AuthorName through Title stay null until their setters
        // are called.
        this._id = keyId;
        this.MyID = myusrid;
        this.UserId = id;
    }

    // constructor
    public Contact(String MyID, String UserId, String AuthorName,String AvatarPath,String CreationDate,String ImagePath,String LikeStaus,String Title){
        // _id is not a parameter here, so objects built this way return 0 from getID() until setID
        // is called.
        this.MyID = MyID;
        this.UserId = UserId;
        this.AuthorName = AuthorName;
        this.AvatarPath = AvatarPath;
        this.CreationDate = CreationDate;
        this.ImagePath = ImagePath;
        this.LikeStaus = LikeStaus;
        this.Title = Title;

    }

    // getting ID
    public int getID(){
        return this._id;
    }

    // setting id
    public void setID(int id){
        this._id = id;
    }

    public String getMyID(){
        return this.MyID;
    }

    public void setMyID(String myID){
        this.MyID = myID;
    }

    public String getUserId(){
        return this.UserId;
    }

    public void setUserId(String userId){
        this.UserId = userId;
    }

    public String getAuthorName() {
        return this.AuthorName;
    }
    public void setAuthorName(String AuthorName){
        this.AuthorName = AuthorName;
    }
    public String getAvatarPath(){
        return this.AvatarPath;
    }
    public void setAvatarPath(String AvatarPath){
        this.AvatarPath = AvatarPath;
    }
    public String getCreationDate(){
        return this.CreationDate;
    }
    public void setCreationDate(String CreationDate){
        this.CreationDate = CreationDate;
    }
    public String getImagePath(){
        return this.ImagePath;
    }
    public void setImagePath(String ImagePath){
        this.ImagePath = ImagePath;

    }

    public String getLikeStaus() {
        return this.LikeStaus;
    }
    public void setLikeStaus(String LikeStaus) {
        this.LikeStaus = LikeStaus;
    }

    public String getTitle() {
        return this.Title;
    }
    public void setTitle(String Title) {
        this.Title = Title;
    }

}
