package com.bosch.ptmt.thermal.model;

import app.ui2.ThermalUtils;

import android.util.Log;

import util.ordering.AudioNote;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import photo.PhotoNote;

/**
 * List getters hand out the internal lists themselves, not copies, so a caller that changes a
 * returned list changes this model and what the next toJSON writes.
 */
public class ProjectModel {

	/**
	 * In getComparator the absolute value of a sort code picks the key and its sign picks the
	 * direction. Only this code is public, so callers elsewhere reach name or created order only
	 * by passing 1 or 2, or their negatives.
	 */
	public static final int SORT_BY_MODIFIED = 3;
	private static final int SORT_BY_NAME = 1;
	private static final int SORT_BY_CREATED = 2;
	private String identifier = ThermalUtils.generateUuid();
	private String name = "";
	/**
	 * newInstance sets createdDate and modifiedDate to one shared Date object. A later
	 * setModified(true) replaces modifiedDate with a new Date and leaves createdDate untouched.
	 */
	private Date createdDate;
	private Date modifiedDate;

	/**
	 * This soft-delete flag lives only in memory: neither toJSON nor fromJSON reads or writes it.
	 */
	private boolean isDeleted;
	/**
	 * This flag is not persisted either. Setting it through setModified(true) also stamps
	 * modifiedDate with the current time.
	 */
	private boolean modified;

	/**
	 * customerName, country and email have no initializer, so they start null, while the other
	 * text fields start empty. toJSON omits null fields, and fromJSON reads a missing key back as
	 * an empty string.
	 */
	private String customerName;
	private String street = "";
	private String streetNo = "";
	private String zipCode = "";
	private String city = "";
	private String country;
	private String phone = "";
	private String email;
	private String firstName = "";
	private String lastName = "";
	private String inspector = "";
	/**
	 * Some checkbox flags are stored under JSON keys that differ from their field names: this one
	 * as checkboxDetailedPlan, and checkboxPictures as checkboxPicture.
	 */
	private boolean checkboxDetaieldPlan;
	private boolean checkboxWall;
	private boolean checkboxThermoMeasuring;
	private boolean checkboxThermalImages;
	private boolean checkboxAreaCalulator;
	private boolean checkboxPictures;
	private boolean checkboxQuickSketch;
	private int userRole;
	/**
	 * Stays null unless fromJSON finds a non-empty dataImportedDate string or setDataImportedDate
	 * is called.
	 */
	private Date dataImportedDate;

	/**
	 * toJSON never writes object lists such as this one; it writes only the identifier lists.
	 * These therefore hold whatever callers attached during this session, through add or set
	 * methods.
	 */
	private final List<PlanModel> plans = new ArrayList<PlanModel>();
	private final List<PictureModel> pictureList = new ArrayList<PictureModel>();
	/**
	 * The add methods and the single-value set methods keep identifier lists free of duplicates.
	 * fromJSON, however, appends stored entries as they come, duplicates included.
	 */
	private final List<String> planIdentifiers = new ArrayList<String>();
	/**
	 * Holds identifiers of plans that are not quick sketches, a subset of planIdentifiers, stored
	 * under the JSON key planCounter. Example: adding one detailed plan and one quick sketch
	 * leaves two entries in planIdentifiers and one here.
	 */
	private final List<String> planCount = new ArrayList<String>();
	private final List<String> pictureIdentifiers = new ArrayList<String>();
	/**
	 * The three folders and mPathToPicture are set only through their setters, and toJSON does not
	 * persist them.
	 */
	private File mImagesFolder;
	private File mPhotoFolder;
	private File mAudioFolder;
	/**
	 * wallIdentifiers and calculatorIdentifiers have no matching object list or add method in this
	 * class. They are filled only by fromJSON or by callers through their getters.
	 */
	private final List<String> wallIdentifiers = new ArrayList<String>();
	private final List<ThermoModel> thermoList = new ArrayList<ThermoModel>();
	private final List<String> thermoIdentifiers = new ArrayList<String>();
	private final List<String> calculatorIdentifiers = new ArrayList<String>();
	private final List<NoteModel> todoList = new ArrayList<NoteModel>();
	private final List<String> todoIdentifiers = new ArrayList<String>();
	private final List<NoteModel> noteList = new ArrayList<NoteModel>();
	private final List<AudioNote> audioNoteList = new ArrayList<AudioNote>();
	private final List<PhotoNote> photoNoteList = new ArrayList<PhotoNote>();
	private final List<String> noteIdentifiers = new ArrayList<String>();
	private final List<String> audioNoteIdentifiers = new ArrayList<String>();
	private final List<String> photoNoteIdentifiers = new ArrayList<String>();
	/**
	 * Holds identifiers of pictures whose isThermalPicture was true when added. addPictureModel
	 * and removePictureModel keep it a subset of pictureIdentifiers, and hasPictures subtracts its
	 * size to count ordinary photos.
	 */
	private final List<String> thermalIdentifiers = new ArrayList<String>();
	private String mPathToPicture;
	/**
	 * Defaults to 0 when absent from the JSON. The name below defaults to an empty string there,
	 * but stays null on a project made by newInstance.
	 */
	private long thermalImageImportedDate;
	private String thermalImageImportedName;

	/**
	 * The constructor is private, so a project is built only by newInstance, which stamps its
	 * dates, or by fromJSON, which restores them.
	 */
	private ProjectModel() {
	}

	/**
	 * Returns a project whose created and modified dates are both the moment of creation.
	 * setModified must run before setCreatedDate, because the latter copies the date the former
	 * has just stamped; swapping them would leave createdDate null.
	 */
	public static ProjectModel newInstance(String name) {
		ProjectModel model = new ProjectModel();
		model.setName(name);
		model.setModified(true); // plus updates the modifiedDate
		model.setCreatedDate(model.getModifiedDate());

		return model;
	}

	/**
	 * Ignores null and any note already present by equals. Otherwise it stamps the note with this
	 * project's identifier, appends it, and records its identifier once.
	 */
	public void addNote(final NoteModel note) {
		if (note == null || noteList.contains(note)) {
			return;
		}
		// setProjectIdentifier runs before the local identifier below is declared, so it receives
		// the project's field. Moving that declaration above this call would pass the note its own
		// identifier instead.
		note.setProjectIdentifier(identifier);
		noteList.add(note);
		final String identifier = note.getIdentifier();
		// The identifier list is checked separately because fromJSON may already have put this
		// identifier there while the object list was still empty.
		if (!noteIdentifiers.contains(identifier)) {
			noteIdentifiers.add(identifier);
		}

	}

	/**
	 * Unlike addNote, this method stamps no project identifier on the photo note; it reads the
	 * note's public identifier field directly. addAudioNote behaves the same way.
	 */
	public void addPhotoNote(final PhotoNote photoNote) {
		if (photoNote == null || photoNoteList.contains(photoNote)) {
			return;
		}
		photoNoteList.add(photoNote);
		final String identifier = photoNote.identifier;
		if (!photoNoteIdentifiers.contains(identifier)) {
			photoNoteIdentifiers.add(identifier);
		}
	}

	public void addAudioNote(final AudioNote audioNote) {
		if (audioNote == null || audioNoteList.contains(audioNote)) {
			return;
		}
		audioNoteList.add(audioNote);
		final String identifier = audioNote.identifier;
		if (!audioNoteIdentifiers.contains(identifier)) {
			audioNoteIdentifiers.add(identifier);
		}

	}

	/**
	 * Example: adding a thermal picture P1 to an empty project yields pictureIdentifiers [P1] and
	 * thermalIdentifiers [P1]. A plain photo P2 added next goes into pictureIdentifiers only.
	 */
	public void addPictureModel(final PictureModel picture) {
		if (picture == null || pictureList.contains(picture)) {
			return;
		}
		picture.setProjectIdentifier(identifier);
		pictureList.add(picture);
		final String identifier = picture.getIdentifier();
		if (!pictureIdentifiers.contains(identifier)) {
			pictureIdentifiers.add(identifier);
		}
		if (!thermalIdentifiers.contains(identifier)
				&& picture.isThermalPicture()) {
			thermalIdentifiers.add(identifier);
		}

	}

	/**
	 * Every plan's identifier goes into planIdentifiers. Only plans that are not quick sketches
	 * also go into planCount, and removePlan mirrors this rule.
	 */
	public void addPlan(final PlanModel plan) {
		if (plan == null || plans.contains(plan)) {
			return;
		}
		plan.setProjectIdentifier(identifier);
		plans.add(plan);
		final String identifier = plan.getIdentifier();
		if (!planIdentifiers.contains(identifier)) {
			planIdentifiers.add(identifier);
		}
		if (!plan.isQuickSketch() && !planCount.contains(identifier)) {
			planCount.add(identifier);
		}
	}

	/**
	 * getThermoIdentifiers returns the thermoIdentifiers field itself, so this method updates the
	 * same list the other code paths use.
	 */
	public void addThermoModel(final ThermoModel thermo) {
		if (thermo == null || thermoList.contains(thermo)) {
			return;
		}
		thermo.setProjectIdentifier(identifier);
		thermoList.add(thermo);
		final String identifier = thermo.getIdentifier();
		if (!getThermoIdentifiers().contains(identifier)) {
			getThermoIdentifiers().add(identifier);
		}

	}

	public void addTodo(final NoteModel todo) {
		if (todo == null || todoList.contains(todo)) {
			return;
		}
		todo.setProjectIdentifier(identifier);
		todoList.add(todo);
		final String identifier = todo.getIdentifier();
		if (!todoIdentifiers.contains(identifier)) {
			todoIdentifiers.add(identifier);
		}

	}

	public File getAudioFolder() {
		return mAudioFolder;
	}

	public List<String> getAudioNoteIdentifiers() {
		return audioNoteIdentifiers;
	}

	public List<AudioNote> getAudioNoteList() {
		return audioNoteList;
	}

	public List<String> getCalculatorIdentifiers() {
		return calculatorIdentifiers;
	}

	public String getCity() {
		return city;
	}

	public String getCountry() {
		return country;
	}

	public Date getCreatedDate() {
		return createdDate;
	}

	public String getCustomerName() {
		return customerName;
	}

	public Date getDataImportedDate() {
		return dataImportedDate;
	}

	public String getEmail() {
		return email;
	}

	public String getFirstName() {
		return firstName;
	}

	/**
	 * Rebuilds a project from toJSON output and returns null for a null input. Only identifier is
	 * required: if it is missing, getString throws, and the exception is logged and null returned.
	 * Every other key is optional and falls back to an empty string, false, 0 or an empty list.
	 * Child objects are not restored, only their identifiers.
	 */
	public static ProjectModel fromJSON(final JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		try {
			final ProjectModel model = new ProjectModel();
			// Overwrites the UUID the constructor generated, so the restored project keeps its
			// stored identity and matches children that carry it.
			model.identifier = jsonObject.getString("identifier");
			model.name = jsonObject.optString("name");
			model.createdDate = ThermalUtils.parseDate(jsonObject
					.optString("createdDate"));
			model.modifiedDate = ThermalUtils.parseDate(jsonObject
					.optString("modifiedDate"));

			model.checkboxDetaieldPlan = jsonObject
					.optBoolean("checkboxDetailedPlan");
			model.checkboxWall = jsonObject.optBoolean("checkboxWall");
			model.checkboxThermoMeasuring = jsonObject
					.optBoolean("checkboxThermoMeasuring");
			model.checkboxThermalImages = jsonObject
					.optBoolean("checkboxThermalImages");
			model.checkboxAreaCalulator = jsonObject
					.optBoolean("checkboxAreaCalulator");
			// Reads the singular key checkboxPicture, which is what toJSON writes for
			// checkboxPictures.
			model.checkboxPictures = jsonObject.optBoolean("checkboxPicture");
			model.checkboxQuickSketch = jsonObject
					.optBoolean("checkboxQuickSketch");

			model.userRole = jsonObject.optInt("userRole");

			model.customerName = jsonObject.optString("customerName");
			model.street = jsonObject.optString("street");
			model.streetNo = jsonObject.optString("streetNo");
			model.zipCode = jsonObject.optString("zipCode");
			model.city = jsonObject.optString("city");
			model.country = jsonObject.optString("country");
			model.phone = jsonObject.optString("phone");
			model.email = jsonObject.optString("email");
			model.firstName = jsonObject.optString("firstName");
			model.lastName = jsonObject.optString("lastName");
			model.inspector = jsonObject.optString("inspector");

			// @formatter:off
			final JSONArray planIdentifiersJSONArray = jsonObject
					.optJSONArray("planIdentifiers");
			// Each identifier array is optional; when it is absent, the matching list stays empty.
			// Present entries are appended in stored order with no duplicate check.
			if (planIdentifiersJSONArray != null) {
				for (int i = 0; i < planIdentifiersJSONArray.length(); ++i) {
					final String currentString = planIdentifiersJSONArray
							.optString(i);
					if (currentString != null) {
						model.planIdentifiers.add(currentString);
					}
				}
			}

			// Read from the key planCounter, the name toJSON uses when writing planCount.
			final JSONArray planCountJSONArray = jsonObject
					.optJSONArray("planCounter");
			if (planCountJSONArray != null) {
				for (int i = 0; i < planCountJSONArray.length(); ++i) {
					final String currentString = planCountJSONArray
							.optString(i);
					if (currentString != null) {
						model.planCount.add(currentString);
					}
				}
			}

			final JSONArray pictureIdentifiersJSONArray = jsonObject
					.optJSONArray("pictureIdentifiers");
			if (pictureIdentifiersJSONArray != null) {
				for (int i = 0; i < pictureIdentifiersJSONArray.length(); ++i) {
					final String currentString = pictureIdentifiersJSONArray
							.optString(i);
					if (currentString != null) {
						model.pictureIdentifiers.add(currentString);
					}
				}
			}

			final JSONArray wallIdentifiersJSONArray = jsonObject
					.optJSONArray("wallIdentifiers");
			if (wallIdentifiersJSONArray != null) {
				for (int i = 0; i < wallIdentifiersJSONArray.length(); ++i) {
					final String currentString = wallIdentifiersJSONArray
							.optString(i);
					if (currentString != null) {
						model.wallIdentifiers.add(currentString);
					}
				}
			}

			final JSONArray thermoIdentifiersJSONArray = jsonObject
					.optJSONArray("thermoIdentifiers");
			if (thermoIdentifiersJSONArray != null) {
				for (int i = 0; i < thermoIdentifiersJSONArray.length(); ++i) {
					final String currentString = thermoIdentifiersJSONArray
							.optString(i);
					if (currentString != null) {
						// Goes through the getter, which returns the same list that the
						// neighbouring loops write to directly.
						model.getThermoIdentifiers().add(currentString);
					}
				}
			}

			final JSONArray calculatorIdentifiersJSONArray = jsonObject
					.optJSONArray("calculatorIdentifiers");
			if (calculatorIdentifiersJSONArray != null) {
				for (int i = 0; i < calculatorIdentifiersJSONArray.length(); ++i) {
					final String currentString = calculatorIdentifiersJSONArray
							.optString(i);
					if (currentString != null) {
						model.calculatorIdentifiers.add(currentString);
					}
				}
			}

			final JSONArray todoIdentifiersJSONArray = jsonObject
					.optJSONArray("todoIdentifiers");
			if (todoIdentifiersJSONArray != null) {
				for (int i = 0; i < todoIdentifiersJSONArray.length(); ++i) {
					final String currentString = todoIdentifiersJSONArray
							.optString(i);
					if (currentString != null) {
						model.todoIdentifiers.add(currentString);
					}
				}
			}

			final JSONArray noteIdentifiersJSONArray = jsonObject
					.optJSONArray("noteIdentifiers");
			if (noteIdentifiersJSONArray != null) {
				for (int i = 0; i < noteIdentifiersJSONArray.length(); ++i) {
					final String currentString = noteIdentifiersJSONArray
							.optString(i);
					if (currentString != null) {
						model.noteIdentifiers.add(currentString);
					}
				}
			}

			final JSONArray audioNoteIdentifiersJSONArray = jsonObject
					.optJSONArray("audioNoteIdentifiers");
			if (audioNoteIdentifiersJSONArray != null) {
				for (int i = 0; i < audioNoteIdentifiersJSONArray.length(); ++i) {
					final String currentString = audioNoteIdentifiersJSONArray
							.optString(i);
					if (currentString != null) {
						model.audioNoteIdentifiers.add(currentString);
					}
				}
			}

			final JSONArray photoNoteIdentifiersJSONArray = jsonObject
					.optJSONArray("photoNoteIdentifiers");
			if (photoNoteIdentifiersJSONArray != null) {
				for (int i = 0; i < photoNoteIdentifiersJSONArray.length(); ++i) {
					final String currentString = photoNoteIdentifiersJSONArray
							.optString(i);
					if (currentString != null) {
						model.photoNoteIdentifiers.add(currentString);
					}
				}
			}
			
			final JSONArray thermalIdentifiersJSONArray = jsonObject
					.optJSONArray("thermalIdentifiers");
			if (thermalIdentifiersJSONArray != null) {
				for (int i = 0; i < thermalIdentifiersJSONArray.length(); ++i) {
					final String currentString = thermalIdentifiersJSONArray
							.optString(i);
					if (currentString != null) {
						model.thermalIdentifiers.add(currentString);
					}
				}
			}

			// dataImportedDate is parsed only when the stored string is non-empty. A missing key
			// reads as empty here, so the field then stays null.
			if (!jsonObject.optString("dataImportedDate").isEmpty()
					|| !jsonObject.optString("dataImportedDate").equals("")) {
				model.dataImportedDate = ThermalUtils.parseDate(jsonObject
						.optString("dataImportedDate"));
			}

			// These defaults keep a project readable when it was saved without thermal import
			// data: 0 for the date and an empty string for the name.
			model.thermalImageImportedDate = jsonObject.optLong(
					"thermalImageImportedDate", 0);
			model.thermalImageImportedName = jsonObject
					.optString("thermalImageImportedName", "");

			return model;
		} catch (JSONException e) {
			// Reached when identifier is missing. Callers get null rather than a partly built
			// project.
			Log.e("ProjectModel ", "JSONException ", e);
			return null;
		}
	}

	/**
	 * Returns a comparator whose key comes from Math.abs(sort) (1 name, 2 created, 3 modified) and
	 * whose direction comes from the sign. Any other key leaves r at 0, so all projects compare
	 * equal and a stable sort such as Collections.sort keeps their order.
	 */
	public static Comparator<ProjectModel> getComparator(final int sort) {
		return new Comparator<ProjectModel>() {
			@Override
			public int compare(final ProjectModel lhs, final ProjectModel rhs) {
				int r = 0;
				int sortType = Math.abs(sort);
				switch (sortType) {
				case SORT_BY_NAME:
					r = nameOf(lhs).compareTo(nameOf(rhs));
					break;
				case SORT_BY_CREATED:
					// The created-date case compares rhs against lhs, the reverse of the other two
					// keys, so under the same sign it runs the opposite way.
					r = createdDateOf(rhs).compareTo(createdDateOf(lhs));
					break;
				case SORT_BY_MODIFIED:
					r = modifiedDateOf(lhs).compareTo(modifiedDateOf(rhs));
					break;
				}
				// A positive sort negates r. Trace: with sort 3 and lhs modified earlier, r < 0
				// becomes > 0, so newest sorts first, while -3 keeps oldest first. Sort 2 negates
				// the already reversed created comparison, so oldest comes first. Sort 1 orders
				// names from higher to lower by String.compareTo.
				return 1 * (sort > 0 ? -1 : 1) * r;
			}
		};
	}

	public String getIdentifier() {
		return identifier;
	}

	public File getImagesFolder() {
		return mImagesFolder;
	}

	public String getInspector() {
		return inspector;
	}

	public String getLastName() {
		return lastName;
	}

	public Date getModifiedDate() {
		return modifiedDate;
	}

	public String getName() {
		return name;
	}

	public List<NoteModel> getNote() {
		return noteList;
	}

	/**
	 * Linear search that returns the first note whose identifier equals noteId. It returns null
	 * when nothing matches, including when noteId is null.
	 */
	public NoteModel getNoteById(String noteId) {
		for (NoteModel aNoteEntry : noteList) {
			if (aNoteEntry.getIdentifier().equals(noteId)) {
				return aNoteEntry;
			}
		}
		return null;
	}

	public List<String> getNoteIdentifiers() {
		return noteIdentifiers;
	}

	public String getPathToPicture() {
		return mPathToPicture;
	}

	public String getPhone() {
		return phone;
	}

	public File getPhotoFolder() {
		return mPhotoFolder;
	}

	/**
	 * Matches on the note's public identifier field, so a photo note is found only after
	 * addPhotoNote or setPhotoNote has attached it.
	 */
	public PhotoNote getPhotoNoteById(String noteId) {
		for (PhotoNote aNoteEntry : photoNoteList) {
			if (aNoteEntry.identifier.equals(noteId)) {
				return aNoteEntry;
			}
		}
		return null;
	}

	public List<String> getPhotoNoteIdentifiers() {
		return photoNoteIdentifiers;
	}

	public List<PhotoNote> getPhotoNoteList() {
		return photoNoteList;
	}

	public List<String> getPictureIdentifiers() {
		return pictureIdentifiers;
	}

	public PictureModel getPictureModelById(String pictureID) {
		for (PictureModel aPicEntry : pictureList) {
			if (aPicEntry.getIdentifier().equals(pictureID)) {
				return aPicEntry;
			}
		}
		return null;
	}

	public List<PictureModel> getPictures() {
		return pictureList;
	}

	public PlanModel getPlanById(String planID) {
		for (PlanModel aPlanEntry : plans) {
			if (aPlanEntry.getIdentifier().equals(planID)) {
				return aPlanEntry;
			}
		}
		return null;
	}

	public List<String> getPlanCount() {
		return planCount;
	}

	public List<String> getPlanIdentifiers() {
		return planIdentifiers;
	}

	public List<PlanModel> getPlans() {
		return plans;
	}

	public String getStreet() {
		return street;
	}

	public String getStreetNo() {
		return streetNo;
	}

	public List<String> getThermalIdentifiers() {
		return thermalIdentifiers;
	}

	/**
	 * Searches the whole picture list, thermal or not, exactly as getPictureModelById does;
	 * thermalIdentifiers is not consulted.
	 */
	public PictureModel getThermalImageById(String pictureID) {
		for (PictureModel aPicEntry : pictureList) {
			if (aPicEntry.getIdentifier().equals(pictureID)) {
				return aPicEntry;
			}
		}
		return null;
	}

	public long getThermalImageImportedDate() {
		return thermalImageImportedDate;
	}

	public String getThermalImageImportedName() {
		return thermalImageImportedName;
	}

	public ThermoModel getThermoById(String pictureID) {
		for (ThermoModel aPicEntry : thermoList) {
			if (aPicEntry.getIdentifier().equals(pictureID)) {
				return aPicEntry;
			}
		}
		return null;
	}

	public List<String> getThermoIdentifiers() {
		return thermoIdentifiers;
	}

	/**
	 * getThermoList and getThermos both return the same internal list.
	 */
	public List<ThermoModel> getThermoList() {
		return thermoList;
	}

	public List<ThermoModel> getThermos() {
		return thermoList;
	}

	public List<NoteModel> getTodo() {
		return todoList;
	}

	public NoteModel getTodoById(String todoId) {
		for (NoteModel aTodoEntry : todoList) {
			if (aTodoEntry.getIdentifier().equals(todoId)) {
				return aTodoEntry;
			}
		}
		return null;
	}

	public List<String> getTodoIdentifiers() {
		return todoIdentifiers;
	}

	public int getUserRole() {
		return userRole;
	}

	public List<String> getWallIdentifiers() {
		return wallIdentifiers;
	}

	public String getZipCode() {
		return zipCode;
	}

	public boolean hasAudioNotes() {
		return audioNoteList.size() > 0;
	}

	public boolean hasNote() {
		return noteList.size() > 0;
	}

	public boolean hasPhotoNotes() {
		return photoNoteList.size() > 0;
	}

	public boolean hasPictureList() {
		return pictureList.size() > 0;
	}

	/**
	 * Counts identifiers, not objects: returns true when some picture identifier is not a thermal
	 * one. Example: three identifiers with one thermal give 3 - 1 = 2, so true. Two identifiers
	 * that are both thermal give 0, so false. No identifiers at all fail the first check.
	 */
	public boolean hasPictures() {
		if (pictureIdentifiers.size() > 0
				&& (pictureIdentifiers.size() - getThermalIdentifiers().size()) != 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * hasPlans, hasNote, hasTodo and the other object-list checks stay false after fromJSON until
	 * callers attach objects. hasPictures and hasThermalList, by contrast, read identifier lists
	 * that fromJSON fills.
	 */
	public boolean hasPlans() {
		return plans.size() > 0;
	}

	public boolean hasThermalList() {
		return thermalIdentifiers.size() > 0;
	}

	public boolean hasThermoMeasuring() {
		return thermoList.size() > 0;
	}

	public boolean hasTodo() {
		return todoList.size() > 0;
	}

	public boolean isCheckboxAreaCalulator() {
		return checkboxAreaCalulator;
	}

	public boolean isCheckboxDetailedPlan() {
		return checkboxDetaieldPlan;
	}

	public boolean isCheckboxPicture() {
		return checkboxPictures;
	}

	public boolean isCheckboxQuickSketch() {
		return checkboxQuickSketch;
	}

	public boolean isCheckboxThermalImages() {
		return checkboxThermalImages;
	}

	public boolean isCheckboxThermoMeasuring() {
		return checkboxThermoMeasuring;
	}

	public boolean isCheckboxWall() {
		return checkboxWall;
	}

	public boolean isDeleted() {
		return isDeleted;
	}

	public boolean isModified() {
		return modified;
	}

	/**
	 * The audio file or folder at audioPath is deleted from disk before the note is detached. This
	 * cannot be undone. It returns false and deletes nothing if the note is null or not in this
	 * project.
	 */
	public boolean removeAudioNote(final AudioNote aEntry) {
		if (aEntry == null || !audioNoteList.contains(aEntry)) {
			return false;
		}
		if (aEntry.audioPath != null) {
			ThermalUtils.deleteRecursively(new File(aEntry.audioPath));
		}
		// The identifier is dropped from its list first. The return value reflects only the object
		// list, and it is true here because the contains check above already passed.
		audioNoteIdentifiers.remove(aEntry.identifier);
		return audioNoteList.remove(aEntry);
	}

	/**
	 * Only this project's two lists change; the note object itself is not modified.
	 */
	public boolean removeNote(final NoteModel note) {
		if (note == null || !noteList.contains(note)) {
			return false;
		}

		final String identifier = note.getIdentifier();
		noteIdentifiers.remove(identifier);

		return noteList.remove(note);
	}

	/**
	 * As with removeAudioNote, the file or folder at imagePath is deleted from disk before the photo note is
	 * detached.
	 */
	public boolean removePhotoNote(final PhotoNote aEntry) {
		if (aEntry == null || !photoNoteList.contains(aEntry)) {
			return false;
		}
		if (aEntry.imagePath != null) {
			ThermalUtils.deleteRecursively(new File(aEntry.imagePath));
		}
		photoNoteIdentifiers.remove(aEntry.identifier);
		return photoNoteList.remove(aEntry);
	}

	/**
	 * A thermal picture leaves both thermalIdentifiers and pictureIdentifiers, which keeps the
	 * first a subset of the second. The picture's isThermalPicture value at removal time decides
	 * whether the thermal list is touched.
	 */
	public boolean removePictureModel(final PictureModel picture) {
		if (picture == null || !pictureList.contains(picture)) {
			return false;
		}
		final String identifier = picture.getIdentifier();

		if (picture.isThermalPicture()) {
			thermalIdentifiers.remove(identifier);
		}
		pictureIdentifiers.remove(identifier);

		return pictureList.remove(picture);
	}

	/**
	 * Mirrors addPlan: planCount is touched only for plans that are not quick sketches.
	 */
	public boolean removePlan(final PlanModel plan) {
		if (plan == null || !plans.contains(plan)) {
			return false;
		}

		final String identifier = plan.getIdentifier();
		planIdentifiers.remove(identifier);
		if (!plan.isQuickSketch()) {
			planCount.remove(identifier);
		}

		return plans.remove(plan);
	}

	public boolean removeThermoModel(final ThermoModel thermo) {
		if (thermo == null || !thermoList.contains(thermo)) {
			return false;
		}

		final String identifier = thermo.getIdentifier();
		thermoIdentifiers.remove(identifier);

		return thermoList.remove(thermo);
	}

	public boolean removeTodo(final NoteModel todo) {
		if (todo == null || !todoList.contains(todo)) {
			return false;
		}

		final String identifier = todo.getIdentifier();
		todoIdentifiers.remove(identifier);

		return todoList.remove(todo);
	}

	public void setAudioFolder(final File audioFolder) {
		mAudioFolder = audioFolder;
	}

	/**
	 * The object-list setters replace the contents wholesale. They leave the matching identifier
	 * lists as they are and stamp no project identifier, so callers restoring children after
	 * fromJSON keep the stored identifiers. A null argument makes addAll throw
	 * NullPointerException.
	 */
	public void setAudioNote(final List<AudioNote> audioNotes) {
		audioNoteList.clear();
		audioNoteList.addAll(audioNotes);
	}

	public void setCheckboxAreaCalulator(final boolean calulator) {
		checkboxAreaCalulator = calulator;
	}

	public void setCheckboxDetailedPlan(final boolean plan) {
		checkboxDetaieldPlan = plan;
	}

	public void setCheckboxPicture(final boolean picture) {
		checkboxPictures = picture;
	}

	public void setCheckboxQuickSketch(final boolean sketch) {
		checkboxQuickSketch = sketch;
	}

	public void setCheckboxThermalImages(final boolean images) {
		checkboxThermalImages = images;
	}

	public void setCheckboxThermoMeasuring(final boolean measuring) {
		checkboxThermoMeasuring = measuring;
	}

	public void setCheckboxWall(final boolean wall) {
		checkboxWall = wall;
	}

	public void setCity(final String city) {
		this.city = city;
	}

	public void setCountry(final String country) {
		this.country = country;
	}

	public void setCreatedDate(final Date createdDate) {
		this.createdDate = createdDate;
	}

	public void setCustomerName(final String customerName) {
		this.customerName = customerName;
	}

	public void setDataImportedDate(final Date dataImportedDate) {
		this.dataImportedDate = dataImportedDate;
	}

	public void setDeleted(final boolean deleted) {
		isDeleted = deleted;
	}

	public void setEmail(final String email) {
		this.email = email;
	}

	public void setFirstName(final String firstName) {
		this.firstName = firstName;
	}

	/**
	 * Changes only this project's identifier. Children that were already attached keep the value
	 * the add methods gave them.
	 */
	public void setIdentifier(final String id) {
		identifier = id;

	}

	public void setImagesFolder(final File imagesFolder) {
		mImagesFolder = imagesFolder;
	}

	public void setInspector(final String inspector) {
		this.inspector = inspector;
	}

	public void setLastName(final String lastName) {
		this.lastName = lastName;
	}

	/**
	 * Passing true stamps modifiedDate with the current time. Passing false clears the flag and
	 * leaves the date as it was.
	 */
	public void setModified(final boolean modified) {
		this.modified = modified;
		if (modified) {
			modifiedDate = new Date();
		}
	}

	public void setModifiedDate(final Date modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setNote(final List<? extends NoteModel> notes) {
		noteList.clear();
		noteList.addAll(notes);
	}

	public void setPathToPicture(final String pathToPicture) {
		mPathToPicture = pathToPicture;
	}

	public void setPhone(final String phone) {
		this.phone = phone;
	}

	public void setPhotoFolder(final File photoFolder) {
		mPhotoFolder = photoFolder;
	}

	public void setPhotoNote(final List<PhotoNote> photoNotes) {
		photoNoteList.clear();
		photoNoteList.addAll(photoNotes);
	}

	/**
	 * Appends one identifier when it is absent and keeps all existing entries; setPlanIdentifiers
	 * and setThermoIdentifiers work the same way.
	 */
	public void setPictureIdentifiers(final String identifiers) {
		if (!pictureIdentifiers.contains(identifiers)) {
			pictureIdentifiers.add(identifiers);
		}
	}

	public void setPictureList(final List<PictureModel> pictureModel) {
		pictureList.clear();
		pictureList.addAll(pictureModel);
	}

	public void setPlanIdentifiers(final String planIdentifiers) {
		if (!this.planIdentifiers.contains(planIdentifiers)) {
			this.planIdentifiers.add(planIdentifiers);
		}
	}

	public void setPlans(final List<PlanModel> plans) {
		this.plans.clear();
		this.plans.addAll(plans);
	}

	public void setStreet(final String street) {
		this.street = street;
	}

	public void setStreetNo(final String streetNo) {
		this.streetNo = streetNo;
	}

	public void setThermalImageImportedDate(long thermalImageImportedDate) {
		this.thermalImageImportedDate = thermalImageImportedDate;
	}

	public void setThermalImageImportedName(String thermalImageImportedName) {
		this.thermalImageImportedName = thermalImageImportedName;
	}

	public void setThermoIdentifiers(final String thermoIdentifiers) {
		if (!this.thermoIdentifiers.contains(thermoIdentifiers)) {
			this.thermoIdentifiers.add(thermoIdentifiers);
		}
	}

	public void setThermoList(final List<ThermoModel> thermoModel) {
		thermoList.clear();
		thermoList.addAll(thermoModel);
	}

	public void setTodo(final List<? extends NoteModel> notes) {
		todoList.clear();
		todoList.addAll(notes);
	}

	public void setUserRole(final int userRole) {
		this.userRole = userRole;
	}

	public void setZipCode(final String zipCode) {
		this.zipCode = zipCode;
	}

	/**
	 * These static accessors read the sort keys for getComparator. A null name or date here would
	 * make its compareTo calls throw.
	 */
	public static Date createdDateOf(final ProjectModel m) {
		return m.createdDate;
	}

	public static Date modifiedDateOf(final ProjectModel m) {
		return m.modifiedDate;
	}

	public static String nameOf(final ProjectModel m) {
		return m.name;
	}

	/**
	 * Writes the scalar fields and every identifier list. It does not write the object lists,
	 * folders, picture path, or the deleted and modified flags. Null text fields are left out
	 * rather than written as JSON null.
	 */
	public JSONObject toJSON() {
		final JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("identifier", identifier);
			// Both dates are always written through ThermalUtils.formatIsoDate, and fromJSON reads
			// them back with ThermalUtils.parseDate.
			jsonObject.put("createdDate", ThermalUtils.formatIsoDate(createdDate));
			jsonObject.put("modifiedDate", ThermalUtils.formatIsoDate(modifiedDate));

			if (name != null) {
				jsonObject.put("name", name);
			}
			if (customerName != null) {
				jsonObject.put("customerName", customerName);
			}
			if (street != null) {
				jsonObject.put("street", street);
			}
			if (streetNo != null) {
				jsonObject.put("streetNo", streetNo);
			}
			if (zipCode != null) {
				jsonObject.put("zipCode", zipCode);
			}
			if (city != null) {
				jsonObject.put("city", city);
			}
			if (country != null) {
				jsonObject.put("country", country);
			}
			if (phone != null) {
				jsonObject.put("phone", phone);
			}
			if (email != null) {
				jsonObject.put("email", email);
			}
			if (firstName != null) {
				jsonObject.put("firstName", firstName);
			}
			if (lastName != null) {
				jsonObject.put("lastName", lastName);
			}
			if (inspector != null) {
				jsonObject.put("inspector", inspector);
			}

			// The key names here must match those fromJSON reads, including checkboxDetailedPlan
			// for checkboxDetaieldPlan and checkboxPicture for checkboxPictures.
			jsonObject.put("checkboxDetailedPlan", checkboxDetaieldPlan);
			jsonObject.put("checkboxAreaCalulator", checkboxAreaCalulator);
			jsonObject.put("checkboxThermoMeasuring", checkboxThermoMeasuring);
			jsonObject.put("checkboxThermalImages", checkboxThermalImages);
			jsonObject.put("checkboxWall", checkboxWall);
			jsonObject.put("checkboxPicture", checkboxPictures);
			jsonObject.put("checkboxQuickSketch", checkboxQuickSketch);
			jsonObject.put("userRole", userRole);

			// @formatter:off
			final JSONArray planIdentifiersArray = new JSONArray();
			// Each identifier list is copied in order into a fresh JSONArray, so its order and any
			// duplicates carry over to the next fromJSON.
			for (String iter : planIdentifiers) {
				planIdentifiersArray.put(iter);
			}
			jsonObject.put("planIdentifiers", planIdentifiersArray);

			final JSONArray planCountArray = new JSONArray();
			for (String iter : planCount) {
				planCountArray.put(iter);
			}
			// Written under planCounter, the key fromJSON reads into planCount.
			jsonObject.put("planCounter", planCountArray);

			final JSONArray pictureIdentifiersArray = new JSONArray();
			for (String iter : pictureIdentifiers) {
				pictureIdentifiersArray.put(iter);
			}
			jsonObject.put("pictureIdentifiers", pictureIdentifiersArray);

			final JSONArray wallIdentifiersArray = new JSONArray();
			for (String iter : wallIdentifiers) {
				wallIdentifiersArray.put(iter);
			}
			jsonObject.put("wallIdentifiers", wallIdentifiersArray);

			final JSONArray thermoIdentifiersArray = new JSONArray();
			for (String iter : thermoIdentifiers) {
				thermoIdentifiersArray.put(iter);
			}
			jsonObject.put("thermoIdentifiers", thermoIdentifiersArray);

			final JSONArray calculatorIdentifiersArray = new JSONArray();
			for (String iter : calculatorIdentifiers) {
				calculatorIdentifiersArray.put(iter);
			}
			jsonObject.put("calculatorIdentifiers", calculatorIdentifiersArray);

			final JSONArray todoIdentifiersArray = new JSONArray();
			for (String iter : todoIdentifiers) {
				todoIdentifiersArray.put(iter);
			}
			jsonObject.put("todoIdentifiers", todoIdentifiersArray);

			final JSONArray noteIdentifiersArray = new JSONArray();
			for (String iter : noteIdentifiers) {
				noteIdentifiersArray.put(iter);
			}
			jsonObject.put("noteIdentifiers", noteIdentifiersArray);

			final JSONArray audioNoteIdentifiersArray = new JSONArray();
			for (String iter : audioNoteIdentifiers) {
				audioNoteIdentifiersArray.put(iter);
			}
			jsonObject.put("audioNoteIdentifiers", audioNoteIdentifiersArray);

			final JSONArray photoNoteIdentifiersArray = new JSONArray();
			for (String iter : photoNoteIdentifiers) {
				photoNoteIdentifiersArray.put(iter);
			}
			jsonObject.put("photoNoteIdentifiers", photoNoteIdentifiersArray);
			
			final JSONArray thermalIdentifiersArray = new JSONArray();
			for (String iter : thermalIdentifiers) {
				thermalIdentifiersArray.put(iter);
			}
			jsonObject.put("thermalIdentifiers", thermalIdentifiersArray);
			
			// Always written, even when dataImportedDate is null. fromJSON parses it back only
			// when the stored string is non-empty.
			jsonObject.put("dataImportedDate", ThermalUtils.formatIsoDate(dataImportedDate));
			if (thermalImageImportedName != null) {
				jsonObject.put("thermalImageImportedName", thermalImageImportedName);
			}
			// The long date is written every time, while the name above is skipped when null and
			// comes back as an empty string.
			jsonObject.put("thermalImageImportedDate", thermalImageImportedDate);

		} catch (final JSONException e) {
			// After logging, the object built so far is still returned, holding only the keys put
			// before the failure.
			Log.e("ProjectModel ", "JSONException ", e);
		}
		return jsonObject;
	}
}
