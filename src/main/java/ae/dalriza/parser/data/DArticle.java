package ae.dalriza.parser.data;

import android.content.Context;

import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One article as the feeds give it and the database keeps it. The date is kept as the feed text
 * ("2026-12-17T10:30:00", "2026-12-17 10:30:00" or an RSS date) and split for display by
 * getDateArray / getDateArrayTab.
 */
public class DArticle {

	/** The time entry when the date has no time of day (or it is midnight). */
	public static final String NO_TIME = "0:00 ";
	private static final String SEPARATOR = " | ";

	private static final String[] MONTHS = { "يناير", "فبراير", "مارس", "أبريل", "مايو",
			"يونيو", "يوليو", "أغسطس", "سبتمبر", "أكتوبر", "نوفمبر", "ديسمبر" };
	// Monday first, as java.time numbers the days
	private static final String[] DAYS = { "الاثنين", "الثلاثاء", "الأربعاء", "الخميس",
			"الجمعة", "السبت", "الأحد" };
	private static final Pattern ISO = Pattern
			.compile("^(\\d{4})-(\\d{1,2})-(\\d{1,2})(?:[T ](\\d{1,2}):(\\d{2}))?");
	private static final String MEDIAS_SEPARATOR = "|";

	private String url;
	private String title;
	private String story;
	private String date;
	private String image;
	private List<String> media = new ArrayList<String>();
	private String author;
	private String shortTitle;
	private String subTitle;
	private String categoryUrl;
	private String category;
	private String adUnit;
	private String categoryRSS;

	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getStory() { return story; }
	public void setStory(String story) { this.story = story; }
	public String getDate() { return date; }
	public void setDate(String date) { this.date = date; }
	public String getImage() { return image; }
	public void setImage(String image) { this.image = image; }
	public List<String> getMedia() { return media; }
	public String getAuthor() { return author; }
	public void setAuthor(String author) { this.author = author; }
	public String getShortTitle() { return shortTitle; }
	public void setShortTitle(String shortTitle) { this.shortTitle = shortTitle; }
	public String getSubTitle() { return subTitle; }
	public void setSubTitle(String subTitle) { this.subTitle = subTitle; }
	public String getCategoryUrl() { return categoryUrl; }
	public void setCategoryUrl(String categoryUrl) { this.categoryUrl = categoryUrl; }
	/** Topic and subtopic, "/"-separated. */
	public String getCategory() { return category; }
	public void setCategory(String category) { this.category = category; }
	public String getAdUnit() { return adUnit; }
	public void setAdUnit(String adUnit) { this.adUnit = adUnit; }
	/** "-"-separated parts; one may be an ad unit (it contains "/7229"). */
	public String getCategoryRSS() { return categoryRSS; }
	public void setCategoryRSS(String categoryRSS) { this.categoryRSS = categoryRSS; }

	/** The media URLs in one text, for the database; null when there are none. */
	public String toMediasString() {
		if (media.isEmpty())
			return null;
		return String.join(MEDIAS_SEPARATOR, media);
	}

	public void fromMediasString(String medias) {
		media = new ArrayList<String>();
		if (medias != null && medias.length() > 0)
			media.addAll(Arrays.asList(medias.split(Pattern.quote(MEDIAS_SEPARATOR))));
	}

	/**
	 * Three entries, shown in the order 2, 1, 0: 0 the day ("17 ديسمبر 2026"), 1 the separator
	 * " | ", 2 the time ("10:30 "), which is "0:00 " when the date has no time (the rows then show
	 * the day alone). A date that cannot be read is shown as it is, without time.
	 */
	public ArrayList<String> getDateArray(Context context) {
		ArrayList<String> list = new ArrayList<String>();
		int[] d = parse(date);
		if (d == null) {
			list.add(date == null ? "" : date);
			list.add(SEPARATOR);
			list.add(NO_TIME);
			return list;
		}
		list.add(d[2] + " " + MONTHS[d[1] - 1] + " " + d[0]);
		list.add(SEPARATOR);
		list.add(time(d));
		return list;
	}

	/**
	 * Six entries for the tablet rows, shown in the order 5..0: 0 the weekday, 1 the day of the
	 * month, 2 the month, 3 the year, 4 the separator " | ", 5 the time, "0:00 " when there is
	 * none (the rows then skip 5 and 4).
	 */
	public ArrayList<String> getDateArrayTab(Context context) {
		ArrayList<String> list = new ArrayList<String>();
		int[] d = parse(date);
		if (d == null) {
			list.addAll(Arrays.asList(date == null ? "" : date, "", "", "", SEPARATOR, NO_TIME));
			return list;
		}
		list.add(DAYS[LocalDate.of(d[0], d[1], d[2]).getDayOfWeek().getValue() - 1]);
		list.add(String.valueOf(d[2]));
		list.add(" " + MONTHS[d[1] - 1] + " ");
		list.add(String.valueOf(d[0]));
		list.add(SEPARATOR);
		list.add(time(d));
		return list;
	}

	private static String time(int[] d) {
		return String.format(Locale.US, "%d:%02d ", d[3], d[4]);
	}

	/** year, month, day, hour, minute of the feed's wall clock; null when unreadable. */
	static int[] parse(String value) {
		if (value == null)
			return null;
		String text = value.trim();
		try {
			Matcher m = ISO.matcher(text);
			if (m.find()) {
				int[] d = { Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
						Integer.parseInt(m.group(3)), 0, 0 };
				if (m.group(4) != null) {
					d[3] = Integer.parseInt(m.group(4));
					d[4] = Integer.parseInt(m.group(5));
				}
				LocalDate.of(d[0], d[1], d[2]);
				return d;
			}
			ZonedDateTime dateTime = ZonedDateTime.parse(text, DateTimeFormatter.RFC_1123_DATE_TIME);
			return new int[] { dateTime.getYear(), dateTime.getMonthValue(), dateTime.getDayOfMonth(),
					dateTime.getHour(), dateTime.getMinute() };
		} catch (RuntimeException e) {
			return null;
		}
	}
}
