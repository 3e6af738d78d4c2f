/*
 * Models one event as two strings plus an optional nested KvBean payload, and moves both across
 * Android process or component boundaries as Parcelables. EventsBean writes its strings first and
 * then the KvBean through writeParcelable, which records the class and delegates to
 * KvBean.writeToParcel; reading reverses this through the KvBean class loader. KvBean flattens
 * every field into one long positional sequence of strings, a long and an int, so its constructor
 * and writeToParcel must list the fields in an identical order. The two types share no state:
 * KvBean keeps its own en and enTime, separate from the outer ones.
 */
package com.evrovo.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EventsBean implements Parcelable {

	/**
	 * May be null; it is always parcelled after en and enTime.
	 */
	private KvBean kv;
	private String enTime;
	private String en;

	public EventsBean() {
	}

	/**
	 * Reads enTime, en, then kv, matching writeToParcel; reordering any one of them breaks the
	 * other two.
	 */
	protected EventsBean(Parcel in) {
		enTime = in.readString();
		en = in.readString();
		// The KvBean class loader lets the parcel resolve the class name that writeParcelable
		// stored; a kv written as null is read back as null.
		kv = in.readParcelable(KvBean.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(enTime);
		parcel.writeString(en);
		// Passes the caller's flags on to KvBean.writeToParcel after writing the class name.
		parcel.writeParcelable(kv,i);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<EventsBean> CREATOR = new Creator<EventsBean>() {
		@Override
		public EventsBean createFromParcel(Parcel in) {
			return new EventsBean(in);
		}

		@Override
		public EventsBean[] newArray(int size) {
			// Used by Parcel when an array of EventsBean is read; the slots start as null.
			return new EventsBean[size];
		}
	};

	public String getEn() {
		return en;
	}

	public String getEnTime() {
		return enTime;
	}

	/**
	 * Returns the held reference, so changes made through it are seen by this bean and by later
	 * parcelling.
	 */
	public KvBean getKv() {
		return kv;
	}

	public void setEn(String en) {
		this.en = en;
	}

	public void setEnTime(String enTime) {
		this.enTime = enTime;
	}

	public void setKv(KvBean kv) {
		this.kv = kv;
	}

	/**
	 * Parcelable payload nested in EventsBean with a long flat field list; it has no behaviour
	 * beyond holding values and writing or reading them by position.
	 */
	public static class KvBean implements Parcelable {

			/**
			 * All fields from here are Strings except mTimestamp and mPosition_id; any of them may
			 * be null, since writeString and readString carry null through.
			 */
			private String action;
			private String loadingTime;
			private String detail;
			private String groupId;
			private String entry;
			private String cType;
			private String catalog;
			private String columnId;
			private String columnName;
			private String catalogId;
			private String catalogName;
			private String content;

			private String contentId;
			private String  subject;
			private String bookVersion;
			private String grade;
			private String fascicule;
			private String  unitName;
			private String unitId;
			private String   beginTime;
			private String endTime;
			private String studyTime;
			private String  moduleId;
			private String moduleName;


			private String sourceType;
			private String quesId;
			private String  version;
			private String knowledgeId;
			private String skillId;
			private String haveRight;
			private String score;
			private String isRight;
			private String bookId;

			/**
			 * Stored as a primitive, so it is 0 rather than null when never set and uses a long
			 * slot in the parcel.
			 */
			private long mTimestamp;
			private String mRequest_id;
			private String mUser_id;
			private String mApp_session_id;
			private String mAd_id;
			/**
			 * Primitive int, 0 by default, parcelled with writeInt and readInt.
			 */
			private int mPosition_id;
			private String mAd_unit_id;
			private String mExtend_str;
			/**
			 * Separate from EventsBean.en and enTime; setting one pair does not change the other.
			 */
			private String en;
			private String enTime;
			private String sourceCatalogId;
			private String sourceCatalogName;

			/**
			 * Leaves every String null and both numbers 0, which writeToParcel accepts as is.
			 */
			public KvBean() {
		}

			/**
			 * Must mirror writeToParcel slot for slot. For example, a new String field appended
			 * after sourceCatalogName needs writeString after writeString(sourceCatalogName) and
			 * readString after readString(sourceCatalogName); inserting it earlier in only one of
			 * the two methods shifts every later value by one, so sourceCatalogName would receive
			 * the new field's text.
			 */
			protected KvBean(Parcel in) {
					action = in.readString();
					loadingTime = in.readString();
					detail = in.readString();
					groupId = in.readString();
					entry = in.readString();
					cType = in.readString();
					catalog = in.readString();
					columnId = in.readString();
					columnName = in.readString();
					catalogId = in.readString();
					catalogName = in.readString();
					content = in.readString();
					contentId = in.readString();
					subject = in.readString();
					bookVersion = in.readString();
					grade = in.readString();
					fascicule = in.readString();
					unitName = in.readString();
					unitId = in.readString();
					beginTime = in.readString();
					endTime = in.readString();
					studyTime = in.readString();
					moduleId = in.readString();
					moduleName = in.readString();
					sourceType = in.readString();
					quesId = in.readString();
					version = in.readString();
					knowledgeId = in.readString();
					skillId = in.readString();
					haveRight = in.readString();
					score = in.readString();
					isRight = in.readString();
					bookId = in.readString();
					// This read must stay a readLong at exactly this position; a String read here
					// would consume the long's bytes and misalign everything after it.
					mTimestamp = in.readLong();
					mRequest_id = in.readString();
					mUser_id = in.readString();
					mApp_session_id = in.readString();
					mAd_id = in.readString();
					// The only int slot; it sits between mAd_id and mAd_unit_id in both methods.
					mPosition_id = in.readInt();
					mAd_unit_id = in.readString();
					mExtend_str = in.readString();
					en = in.readString();
					enTime = in.readString();
					sourceCatalogId = in.readString();
					sourceCatalogName = in.readString();
			}

			@Override
			public void writeToParcel(Parcel parcel, int i) {
					// Write order is the parcel layout and is the reference for the constructor
					// above.
					parcel.writeString(action);
					parcel.writeString(loadingTime);
					parcel.writeString(detail);
					parcel.writeString(groupId);
					parcel.writeString(entry);
					parcel.writeString(cType);
					parcel.writeString(catalog);
					parcel.writeString(columnId);
					parcel.writeString(columnName);
					parcel.writeString(catalogId);
					parcel.writeString(catalogName);
					parcel.writeString(content);
					parcel.writeString(contentId);
					parcel.writeString(subject);
					parcel.writeString(bookVersion);
					parcel.writeString(grade);
					parcel.writeString(fascicule);
					parcel.writeString(unitName);
					parcel.writeString(unitId);
					parcel.writeString(beginTime);
					parcel.writeString(endTime);
					parcel.writeString(studyTime);
					parcel.writeString(moduleId);
					parcel.writeString(moduleName);
					parcel.writeString(sourceType);
					parcel.writeString(quesId);
					parcel.writeString(version);
					parcel.writeString(knowledgeId);
					parcel.writeString(skillId);
					parcel.writeString(haveRight);
					parcel.writeString(score);
					parcel.writeString(isRight);
					parcel.writeString(bookId);
					// Paired with readLong in the constructor at the same position.
					parcel.writeLong(mTimestamp);
					parcel.writeString(mRequest_id);
					parcel.writeString(mUser_id);
					parcel.writeString(mApp_session_id);
					parcel.writeString(mAd_id);
					// Paired with the readInt in the constructor between the two ad strings.
					parcel.writeInt(mPosition_id);
					parcel.writeString(mAd_unit_id);
					parcel.writeString(mExtend_str);
					parcel.writeString(en);
					parcel.writeString(enTime);
					parcel.writeString(sourceCatalogId);
					parcel.writeString(sourceCatalogName);
			}

			@Override
			public int describeContents() {
					// Returns 0 because the parcel holds no file descriptors.
					return 0;
			}

			/**
			 * EventsBean's readParcelable finds this field through reflection on the class, so its
			 * name and static final form must be kept.
			 */
			public static final Creator<KvBean> CREATOR = new Creator<KvBean>() {
					@Override
					public KvBean createFromParcel(Parcel in) {
							return new KvBean(in);
					}

					@Override
					public KvBean[] newArray(int size) {
							return new KvBean[size];
					}
			};

			/**
			 * Accessors below only read and write the fields, with no checks or conversion.
			 */
			public String getAction() {
				return action;
			}

			/**
			 * Accessors with underscores in their names read and write the m-prefixed fields.
			 */
			public String getAd_id() {
				return mAd_id;
			}

			public String getAd_unit_id() {
				return mAd_unit_id;
			}

			public String getApp_session_id() {
				return mApp_session_id;
			}

			public String getBeginTime() {
				return beginTime;
			}

			public String getBookId() {
				return bookId;
			}

			public String getBookVersion() {
				return bookVersion;
			}

			public String getCatalog() {
				return catalog;
			}

			public String getCatalogId() {
				return catalogId;
			}

			public String getCatalogName() {
				return catalogName;
			}

			public String getColumnId() {
				return columnId;
			}

			public String getColumnName() {
				return columnName;
			}

			public String getContent() {
				return content;
			}

			public String getContentId() {
				return contentId;
			}

			public String getDetail() {
				return detail;
			}

			public String getEn() {
				return en;
			}

			public String getEnTime() {
				return enTime;
			}

			public String getEndTime() {
				return endTime;
			}

			public String getEntry() {
				return entry;
			}

			public String getExtend_str() {
				return mExtend_str;
			}

			public String getFascicule() {
				return fascicule;
			}

			public String getGrade() {
				return grade;
			}

			public String getGroupId() {
				return groupId;
			}

			public String getHaveRight() {
				return haveRight;
			}

			public String getIsRight() {
				return isRight;
			}

			public String getKnowledgeId() {
				return knowledgeId;
			}

			public String getLoadingTime() {
				return loadingTime;
			}

			public String getModuleId() {
				return moduleId;
			}

			public String getModuleName() {
				return moduleName;
			}

			/**
			 * Returns 0 when the value was never set or was written as 0.
			 */
			public int getPosition_id() {
				return mPosition_id;
			}

			public String getQuesId() {
				return quesId;
			}

			public String getRequest_id() {
				return mRequest_id;
			}

			public String getScore() {
				return score;
			}

			public String getSkillId() {
				return skillId;
			}

			public String getSourceCatalogId() {
				return sourceCatalogId;
			}

			public String getSourceCatalogName() {
				return sourceCatalogName;
			}

			public String getSourceType() {
				return sourceType;
			}

			public String getStudyTime() {
				return studyTime;
			}

			public String getSubject() {
				return subject;
			}

			/**
			 * Returns the raw long as stored; no unit or conversion is applied here.
			 */
			public long getTimestamp() {
				return mTimestamp;
			}

			public String getUnitId() {
				return unitId;
			}

			public String getUnitName() {
				return unitName;
			}

			public String getUser_id() {
				return mUser_id;
			}

			public String getVersion() {
				return version;
			}

			public String getcType() {
				return cType;
			}

			public void setAction(String action) {
				this.action = action;
			}

			public void setAd_id(String ad_id) {
				mAd_id = ad_id;
			}

			public void setAd_unit_id(String ad_unit_id) {
				mAd_unit_id = ad_unit_id;
			}

			public void setApp_session_id(String app_session_id) {
				mApp_session_id = app_session_id;
			}

			public void setBeginTime(String beginTime) {
				this.beginTime = beginTime;
			}

			public void setBookId(String bookId) {
				this.bookId = bookId;
			}

			public void setBookVersion(String bookVersion) {
				this.bookVersion = bookVersion;
			}

			public void setCatalog(String catalog) {
				this.catalog = catalog;
			}

			public void setCatalogId(String catalogId) {
				this.catalogId = catalogId;
			}

			public void setCatalogName(String catalogName) {
				this.catalogName = catalogName;
			}

			public void setColumnId(String columnId) {
				this.columnId = columnId;
			}

			public void setColumnName(String columnName) {
				this.columnName = columnName;
			}

			public void setContent(String content) {
				this.content = content;
			}

			public void setContentId(String contentId) {
				this.contentId = contentId;
			}

			public void setDetail(String detail) {
				this.detail = detail;
			}

			public void setEn(String en) {
				this.en = en;
			}

			public void setEnTime(String enTime) {
				this.enTime = enTime;
			}

			public void setEndTime(String endTime) {
				this.endTime = endTime;
			}

			public void setEntry(String entry) {
				this.entry = entry;
			}

			public void setExtend_str(String extend_str) {
				mExtend_str = extend_str;
			}

			public void setFascicule(String fascicule) {
				this.fascicule = fascicule;
			}

			public void setGrade(String grade) {
				this.grade = grade;
			}

			public void setGroupId(String groupId) {
				this.groupId = groupId;
			}

			public void setHaveRight(String haveRight) {
				this.haveRight = haveRight;
			}

			public void setIsRight(String isRight) {
				this.isRight = isRight;
			}

			public void setKnowledgeId(String knowledgeId) {
				this.knowledgeId = knowledgeId;
			}

			public void setLoadingTime(String loadingTime) {
				this.loadingTime = loadingTime;
			}

			public void setModuleId(String moduleId) {
				this.moduleId = moduleId;
			}

			public void setModuleName(String moduleName) {
				this.moduleName = moduleName;
			}

			/**
			 * Any int is accepted, including negatives, and is parcelled unchanged.
			 */
			public void setPosition_id(int position_id) {
				mPosition_id = position_id;
			}

			public void setQuesId(String quesId) {
				this.quesId = quesId;
			}

			public void setRequest_id(String request_id) {
				mRequest_id = request_id;
			}

			public void setScore(String score) {
				this.score = score;
			}

			public void setSkillId(String skillId) {
				this.skillId = skillId;
			}

			public void setSourceCatalogId(String sourceCatalogId) {
				this.sourceCatalogId = sourceCatalogId;
			}

			public void setSourceCatalogName(String sourceCatalogName) {
				this.sourceCatalogName = sourceCatalogName;
			}

			public void setSourceType(String sourceType) {
				this.sourceType = sourceType;
			}

			public void setStudyTime(String studyTime) {
				this.studyTime = studyTime;
			}

			public void setSubject(String subject) {
				this.subject = subject;
			}

			/**
			 * Stored without validation; the value is written as a long in writeToParcel.
			 */
			public void setTimestamp(long timestamp) {
				mTimestamp = timestamp;
			}

			public void setUnitId(String unitId) {
				this.unitId = unitId;
			}

			public void setUnitName(String unitName) {
				this.unitName = unitName;
			}

			public void setUser_id(String user_id) {
				mUser_id = user_id;
			}

			public void setVersion(String version) {
				this.version = version;
			}

			/**
			 * Last accessor; it stores the value under cType, which sits between entry and catalog
			 * in the parcel order.
			 */
			public void setcType(String cType) {
				this.cType = cType;
			}
		}
}
