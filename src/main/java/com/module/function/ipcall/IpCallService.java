package com.module.function.ipcall;

import android.content.Context;
import android.text.TextUtils;

import com.module.base.registry.ListenerRegistry;
import com.module.function.baseservice.ModuleService;
import com.module.function.baseservice.ServiceHost;
import com.module.function.callbelong.AreaXmlParser;
import com.module.function.callbelong.BelongTextFormatter;
import com.module.function.callbelong.CityEntry;
import com.module.function.callbelong.CallBelongQuery;
import com.module.function.callbelong.ProvinceEntry;
import com.module.function.ipcall.options.IpOptionsStore;
import com.module.sqlite.storage.DaoGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * IP dialling: its settings and the prefix put in front of an outgoing number.
 * <p>
 * Mode 0/1 switches it off/on. Type 0 adds the prefix only to numbers from another region than
 * the home region (a city code), type 1 to every number. The selection (count) picks the prefix:
 * -1 none, 0 17951, 1 12593, 2 the custom number (replacement). Numbers from the excepted regions
 * (city codes joined with "@") get no prefix.
 */
public class IpCallService extends ModuleService {
	private static final String[] PREFIXES = { "17951", "12593" };

	private Context context;
	private CallBelongQuery belongQuery;
	private IpOptionsStore store;

	public IpCallService(Context context, CallBelongQuery belongQuery, DaoGroup database) {
		super(context);
		this.context = context;
		this.belongQuery = belongQuery;
		if (database != null) {
			setListener(database);
		}
	}

	@Override
	public void setListener(ListenerRegistry registry) {
		try {
			store = new IpOptionsStore(registry);
			registry.addListener(store);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dispatch(ServiceHost host) {
		host.onEvent(0, 0, new IpCallEntry(context, this, store));
	}

	@Override
	public void execute(Object... params) {
		for (Object param : params) {
			if (store == null && param instanceof ListenerRegistry) {
				setListener((ListenerRegistry) param);
			}
		}
	}

	@Override
	public String[] getPermissions() {
		return new String[] { "android.permission.PROCESS_OUTGOING_CALLS", "android.permission.READ_PHONE_STATE" };
	}

	public int getMode() {
		return store.ensureIntOption(IpOptionsStore.DIAL_MODE, 0);
	}

	public void setMode(int mode) {
		store.setIntOption(IpOptionsStore.DIAL_MODE, mode);
	}

	public int getType() {
		return store.ensureIntOption(IpOptionsStore.DIAL_TYPE, -1);
	}

	public void setType(int type) {
		store.setIntOption(IpOptionsStore.DIAL_TYPE, type);
	}

	public int getIpType() {
		return store.ensureIntOption(IpOptionsStore.SELECT, -1);
	}

	public void setIpType(int select) {
		store.setIntOption(IpOptionsStore.SELECT, select);
	}

	public void setIpMode(int select) {
		setIpType(select);
	}

	/** The custom number: stored as text by the current screen, as a number by the older one. */
	public String getIpNumber() {
		String number = store.readStringOption(IpOptionsStore.CUSTOM_NUMBER);
		int older = store.readIntOption(IpOptionsStore.CUSTOM_NUMBER);
		return TextUtils.isEmpty(number) && older != -1 ? String.valueOf(older) : number;
	}

	public void setIpNumber(String number) {
		store.setStringOption(IpOptionsStore.CUSTOM_NUMBER, number);
	}

	/** The user's own prefixes. */
	public List<String> getIpList() {
		String list = store.readStringOption(IpOptionsStore.CUSTOM_LIST);
		return TextUtils.isEmpty(list) ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(list.split("@")));
	}

	public void setIpList(String list) {
		store.setStringOption(IpOptionsStore.CUSTOM_LIST, list);
	}

	/** The home region's city code. */
	public String getBelongRegion() {
		return store.readStringOption(IpOptionsStore.BELONG_REGION);
	}

	/** Makes the city of this name the home region. */
	public void setBelongRegion(String city) {
		for (ProvinceEntry province : belongQuery.loadProvinces()) {
			for (CityEntry entry : province.getCities()) {
				if (entry.getName().equals(city)) {
					store.setStringOption(IpOptionsStore.BELONG_REGION, entry.getPostalCode());
					return;
				}
			}
		}
	}

	/** The excepted regions' city codes, each followed by "@". */
	public String getExceptRegions() {
		return store.readStringOption(IpOptionsStore.EXCEPT_REGIONS);
	}

	public void setExceptRegions(String codes) {
		store.setStringOption(IpOptionsStore.EXCEPT_REGIONS, codes);
	}

	/** The number to dial: with the chosen prefix in front, or as it is. */
	public String dialNumber(String number) {
		int select = getIpType();
		String custom = getIpNumber();
		if (getMode() == 0 || select < 0 || select > 2 || (select == 2 && TextUtils.isEmpty(custom))) {
			return number;
		}
		for (String prefix : PREFIXES) {
			if (number.startsWith(prefix)) {
				return number;
			}
		}
		if (select == 2 && number.startsWith(custom)) {
			return number;
		}
		int customValue = -1;
		try {
			customValue = select == 2 ? Integer.parseInt(custom) : -1;
		} catch (NumberFormatException e) {
			return number;
		}
		String prefix = BelongTextFormatter.formatBelong(context, belongQuery, getType() == 1 ? 1 : 0, getBelongRegion(), select,
				customValue, exceptedNames(), number, Locale.CHINA, null, null, null, PREFIXES);
		return TextUtils.isEmpty(prefix) ? number : prefix + number;
	}

	/** The excepted regions by name ("@"-joined), as the location text names them. */
	private String exceptedNames() {
		String codes = getExceptRegions();
		if (TextUtils.isEmpty(codes)) {
			return null;
		}
		List<ProvinceEntry> provinces = belongQuery.loadProvinces();
		StringBuilder names = new StringBuilder();
		for (String code : codes.split("@")) {
			String name = AreaXmlParser.findAreaName(code, provinces);
			if (name != null) {
				names.append(names.length() > 0 ? "@" : "").append(name);
			}
		}
		return names.toString();
	}
}
