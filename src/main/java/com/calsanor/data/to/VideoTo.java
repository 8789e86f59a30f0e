/*
 * Carries one video resource's metadata as strings and moves it between Android components through
 * the Parcelable contract. writeToParcel flattens the base-class fields and this class's own
 * fields into a Parcel as 42 strings in a fixed sequence. CREATOR.createFromParcel reads them back
 * in that same sequence into a fresh instance built with the no-argument constructor. That shared
 * sequence is the only format, so adding, removing or reordering a field must be done identically
 * in both methods, or every later value lands in the wrong field. The getters and setters use the
 * same public fields that the Parcel code reads and writes directly.
 */
package com.calsanor.data.to;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * id, name, subMark, description, resourceType, state, iconUrl, downUrl and fileSize are used here
 * without being declared in this class, so they come from ResourceTO.
 */
public class VideoTo extends ResourceTO {
    
    /**
     * Every attribute is kept as a String, including sizes, dimensions, duration and price, so the
     * Parcel code can handle all of them with writeString and readString; callers that need
     * numbers must parse them themselves and must handle null.
     */
    public String contentType;
    public String area;
    public String createTime;
    public String updateTime;
    public String director;
    public String downUrlHD;
    public String downUrlSD;
    public String duration;
    public String bitRate;
    public String fileSizeHD;
    public String fileSizeSD;
    public String height;
    public String width;
    public String isFree;
    public String liveUrl;
    public String liveUrlHD;
    public String liveUrlSD;
    public String downNum;
    public String mark;
    public String likee;
    public String photoUrls;
    public String posterUrls;
    public String price;
    public String releaseDate;
    public String stars;
    public String transcodeJobId;
    public String urlList;
    public String writers;
    public String creator;
    public String updater;
    public String authTime;
    public String publishTime;
    public String relatedId;
    public String relatedList;
    /**
     * Android finds this field by the name CREATOR when it rebuilds instances from a Parcel, so
     * the Parcelable contract requires both the name and its public static final form.
     */
    public static final Parcelable.Creator<VideoTo> CREATOR = new Parcelable.Creator<VideoTo>() {
        @Override
        public VideoTo createFromParcel(Parcel source) {
        	// Starts from the no-argument constructor, so a field this method does not read stays
        	// at its default of null.
        	VideoTo video = new VideoTo();
        	// The three inherited identity fields come first; readString gives back null wherever
        	// writeString stored null, so absent values round-trip as null.
        	video.id = source.readString();
        	video.name = source.readString();
        	video.subMark = source.readString();
        	
        	// Reads must match writeToParcel position by position; for example, description is the
        	// fifth string written, so it must be the fifth string read here.
        	video.area = source.readString();
        	video.description = source.readString();
        	video.fileSizeSD = source.readString();
        	video.fileSizeHD = source.readString();
        	video.duration = source.readString();
        	video.bitRate = source.readString();
        	video.width = source.readString();
        	video.height = source.readString();
        	video.releaseDate = source.readString();
        	video.resourceType = source.readString();
        	video.contentType = source.readString();
        	video.mark = source.readString();
        	video.director = source.readString();
        	video.writers = source.readString();
        	video.stars = source.readString();
        	video.isFree = source.readString();
        	video.price = source.readString();
        	video.likee = source.readString();
        	video.state = source.readString();
        	video.downNum = source.readString();
            // The URL group follows, from iconUrl through photoUrls, in the same order as the
            // writes and ahead of the creator and timestamp fields.
            video.iconUrl = source.readString();
            video.downUrl = source.readString();
            video.liveUrl = source.readString();
            video.downUrlHD = source.readString();	
            video.downUrlSD = source.readString();
            video.liveUrlHD = source.readString();
            video.liveUrlSD = source.readString();
            video.posterUrls = source.readString();
            video.photoUrls = source.readString();
            video.creator = source.readString();
            video.updater = source.readString();
            video.createTime = source.readString();
            video.updateTime = source.readString();
            video.authTime = source.readString();
            video.publishTime = source.readString();
            video.transcodeJobId = source.readString();
            video.urlList = source.readString();
            video.relatedId = source.readString();
            video.relatedList = source.readString();
        	
        	
        	
        	
            return video;
        }

        @Override
        public VideoTo[] newArray(int size) {
            // The Parcelable machinery calls this to allocate a typed array of the requested
            // length, whose slots stay null until filled.
            return new VideoTo[size];
        }
    };

	public String getFileSizeSD() {
		return fileSizeSD;
	}

	public void setFileSizeSD(String fileSizeSD) {
		this.fileSizeSD = fileSizeSD;
	}

	public String getFileSizeHD() {
		return fileSizeHD;
	}

	public void setFileSizeHD(String fileSizeHD) {
		this.fileSizeHD = fileSizeHD;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getBitRate() {
		return bitRate;
	}

	public void setBitRate(String bitRate) {
		this.bitRate = bitRate;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public String getWriters() {
		return writers;
	}

	public void setWriters(String writers) {
		this.writers = writers;
	}

	public String getStars() {
		return stars;
	}

	public void setStars(String stars) {
		this.stars = stars;
	}

	public String getIsFree() {
		return isFree;
	}

	public void setIsFree(String isFree) {
		this.isFree = isFree;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getLikee() {
		return likee;
	}

	public void setLikee(String likee) {
		this.likee = likee;
	}

	public String getPosterUrls() {
		return posterUrls;
	}

	public void setPosterUrls(String posterUrls) {
		this.posterUrls = posterUrls;
	}

	/**
	 * Overrides the base-class accessor, so a caller holding a ResourceTO reference gets the
	 * photoUrls field declared in this class, which is the one written to the Parcel.
	 */
	@Override
	public String getPhotoUrls() {
		return photoUrls;
	}

	@Override
	public void setPhotoUrls(String photoUrls) {
		this.photoUrls = photoUrls;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getUpdater() {
		return updater;
	}

	public void setUpdater(String updater) {
		this.updater = updater;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getAuthTime() {
		return authTime;
	}

	public void setAuthTime(String authTime) {
		this.authTime = authTime;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getRelatedId() {
		return relatedId;
	}

	public void setRelatedId(String relatedId) {
		this.relatedId = relatedId;
	}

	public String getRelatedList() {
		return relatedList;
	}

	public void setRelatedList(String relatedList) {
		this.relatedList = relatedList;
	}

	/**
	 * createFromParcel needs this constructor, because it fills every parcelled field after the
	 * object is built.
	 */
	public VideoTo() {
    }

    /**
     * Sets twelve fields, eight of them inherited, and leaves all the others null. Every parameter
     * is a String, so swapping two arguments still compiles. The parameters run roughly
     * alphabetically, with fileSize last.
     */
    public VideoTo(String contentType, String createTime, String description, String downUrl, String iconUrl, String id, String name, String photoUrls, String resourceType, String state, String transcodeJobId, String fileSize) {
        this.contentType = contentType;
        this.createTime = createTime;
        this.description = description;
        this.downUrl = downUrl;
        this.iconUrl = iconUrl;
        this.id = id;
        this.name = name;
        this.photoUrls = photoUrls;
        this.resourceType = resourceType;
        this.state = state;
        this.transcodeJobId = transcodeJobId;
        this.fileSize = fileSize;
    }

    public String getContentType() {
        return contentType;
    }

    @Override
    public String getCreateTime() {
        return createTime;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getDownUrl() {
        return downUrl;
    }

    public String getDownUrlHD() {
        return downUrlHD;
    }

    public String getDownUrlSD() {
        return downUrlSD;
    }

    public String getHeight() {
        return height;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public String getLiveUrlHD() {
        return liveUrlHD;
    }

    public String getLiveUrlSD() {
        return liveUrlSD;
    }

    public String getTranscodeJobId() {
        return transcodeJobId;
    }

    public String getUrlList() {
        return urlList;
    }

    public String getWidth() {
        return width;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    @Override
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setDownUrlHD(String downUrlHD) {
        this.downUrlHD = downUrlHD;
    }

    public void setDownUrlSD(String downUrlSD) {
        this.downUrlSD = downUrlSD;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    @Override
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public void setLiveUrlHD(String liveUrlHD) {
        this.liveUrlHD = liveUrlHD;
    }

    public void setLiveUrlSD(String liveUrlSD) {
        this.liveUrlSD = liveUrlSD;
    }

    public void setTranscodeJobId(String transcodeJobId) {
        this.transcodeJobId = transcodeJobId;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setUrlList(String urlList) {
        this.urlList = urlList;
    }

	public String getDownNum() {
		return downNum;
	}

	public void setDownNum(String downNum) {
		this.downNum = downNum;
	}
	/**
	 * The flags argument is not used. The 42 writes below define the layout that createFromParcel
	 * reads, so a new field must go in at the same position in both methods.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(subMark);
		
		dest.writeString(area);
		dest.writeString(description);
		dest.writeString(fileSizeSD);
		dest.writeString(fileSizeHD);
		dest.writeString(duration);
		dest.writeString(bitRate);
		dest.writeString(width);
		dest.writeString(height);
		dest.writeString(releaseDate);
		dest.writeString(resourceType);
		dest.writeString(contentType);
		dest.writeString(mark);
		dest.writeString(director);
		dest.writeString(writers);
		dest.writeString(stars);
		dest.writeString(isFree);
		dest.writeString(price);
		dest.writeString(likee);
		dest.writeString(state);
		dest.writeString(downNum);
		
		dest.writeString(iconUrl);
		dest.writeString(downUrl);
		dest.writeString(liveUrl);
		dest.writeString(downUrlHD);
		dest.writeString(downUrlSD);
		dest.writeString(liveUrlHD);
		dest.writeString(liveUrlSD);
		dest.writeString(posterUrls);
		dest.writeString(photoUrls);
		//混杂
		dest.writeString(creator);
		dest.writeString(updater);
		dest.writeString(createTime);
		dest.writeString(updateTime);
		dest.writeString(authTime);
		dest.writeString(publishTime);
		dest.writeString(transcodeJobId);
		dest.writeString(urlList);
		
		// relatedId and relatedList are the last two strings written and the last two read, so a
		// field appended after them in both methods leaves every earlier position unchanged.
		dest.writeString(relatedId);
		dest.writeString(relatedList);

	}

}
