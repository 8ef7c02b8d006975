package ae.dalriza.parser.data;

import ae.dalriza.DalriZaApplication;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The categories of the menu, read from the database on each call.
 */
public class DCategoryList {

	private static final DCategoryList instance = new DCategoryList();

	public static DCategoryList getInstance() {
		return instance;
	}

	/** The top-level categories, in the index document's order. */
	public List<DCategory> getCategoryList() {
		List<DCategory> list = DalriZaApplication.getInstance().getDatabaseHandler()
				.getAllTopLevelCategories();
		Collections.sort(list, new Comparator<DCategory>() {
			@Override
			public int compare(DCategory a, DCategory b) {
				return Integer.compare(a.getPosition(), b.getPosition());
			}
		});
		return list;
	}
}
