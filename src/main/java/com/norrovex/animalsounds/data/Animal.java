package com.norrovex.animalsounds.data;

import java.io.Serializable;

/**
 * Serialization needs Level and AnimalGroup to be serializable too, or writing an Animal fails.
 */
public class Animal implements Serializable {
	private int mId;
	private int mTitleRes;
	private int mSoundFile;
	private int mPictureRes;
	private Level mAnimalLevel;
	private AnimalGroup mAnimalGroup;
	private boolean isPremium;
	
	/**
	 * The constructor leaves this unset, so every animal starts at zero listens.
	 */
	private int mListenCount;
	
	/**
	 * @param soundFileId Id of the resource containing this animal's sound
	 */
	public Animal(int id, boolean isPremium, int pictureRes, int titleRes, int soundFileId, Level level, AnimalGroup group) {
		mId = id;
		this.isPremium = isPremium;
		mPictureRes = pictureRes;
		mTitleRes = titleRes;
		mSoundFile = soundFileId;
		mAnimalLevel = level;
		mAnimalGroup = group;
	}
	
	/**
	 * @return Id of the resource containing the Title for this animal
	 */
	public int getTitleRes() {
		return mTitleRes;
	}
	
	/**
	* @return Id of the resource containing this animal's sound 
	*/
	public int getSoundFile() {
		return mSoundFile;
	}
	
	public boolean isPremium() {
		return isPremium;
	}
	
	public int getPictureRes() {
		return mPictureRes;
	}
	
	public Level getAnimalLevel() {
		return mAnimalLevel;
	}
	
	/**
	 * @return <code>true</code> if the animal can be used for the easy difficulty level
	 */
	public boolean isForKids() {
		// Only Easy animals count as for kids; Medium and Hard do not.
		return mAnimalLevel == Level.Easy;
	}

	public int getListenCount() {
		return mListenCount;
	}

	public void setListenCount(int mListenCount) {
		this.mListenCount = mListenCount;
	}

	public int getId() {
		return mId;
	}
	
	public AnimalGroup getAnimalGroup() {
		return mAnimalGroup;
	}
	
	/**
	 * Animals are equal when their ids match, whatever their other fields hold; the hash is the id.
	 */
	@Override
	public boolean equals(Object other) {
		boolean result = false;
		if ((other != null) && (other == this))
			result = true;
		else if ((other != null) && (other instanceof Animal)) {
			Animal otherAnimal = (Animal) other;
			result = this.getId() == otherAnimal.getId();
		}
		return result;
	}

	@Override
	public int hashCode() {
		return getId();
	}
}
