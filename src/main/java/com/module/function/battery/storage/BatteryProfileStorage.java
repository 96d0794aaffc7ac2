/*
 * Stores battery profiles as rows holding a name and a packed setting int. It wraps the BaseDao
 * query, insert and update helpers with a BatteryProfileDao that maps rows to BatteryProfileInfo.
 * Lookups go by ID or by Name. Readers rebuild each row through constructors that also decode the
 * setting into flags, so callers get objects with flags filled. An ID of 0 stands for no profile
 * found.
 */
package com.module.function.battery.storage;

import android.database.sqlite.SQLiteDatabase;

import com.module.base.registry.Listener;
import com.module.function.battery.storage.dao.BatteryProfileDao;
import com.module.function.battery.storage.info.BatteryProfileInfo;
import project.rising.storage.table.BatteryProfileTableMetaData;
import com.module.sqlite.storage.BaseDao;
import project.rising.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class BatteryProfileStorage extends BaseDao
{

    private BatteryProfileDao dao;

    public BatteryProfileStorage(String file, Listener listener) throws Exception
    {
        super(file, listener);
        dao = new BatteryProfileDao();
    }

    @Override
    protected void createTables(SQLiteDatabase database)
    {

    }

    /**
     * True when getProfileIdByName finds a row, since that method returns 0 for no match.
     */
    private boolean hasProfile(String name)
    {
        int id = this.getProfileIdByName(name);
        return id != 0;
    }

    /**
     * Requires profile.flags to be non-null, because the stored setting is re-encoded from flags
     * and a stale profile.setting is ignored. Returns the id given by insertEntities.
     */
    public long insertProfile(BatteryProfileInfo profile)
    {
        int setting = profile.flags.encode();
        BatteryProfileInfo newProfile = new BatteryProfileInfo(profile.name, setting);
        long id = super.insertEntities(dao, new BatteryProfileInfo[]{newProfile});

        return id;
    }

    /**
     * Returns the profileId of the first row whose Name matches, or 0 when the query returns null
     * or no rows.
     */
    public int getProfileIdByName(String name)
    {
        int profileId = 0;
        List<BatteryProfileInfo> profiles = super.queryEntities(dao,
                "Name=? ", new String[]{name}, null,
                null, null, false);
        if (profiles != null)
        {
            for (BatteryProfileInfo profile : profiles) {
                int foundId = profile.profileId;
                profileId = foundId;
                break;
            }
        }
        return profileId;
    }

    /**
     * If several rows match, the last one wins; returns null when none match.
     */
    public BatteryProfileInfo getProfileById(long id)
    {
        BatteryProfileInfo result = null;
        Logger.logInfo("SQLiteStorageEntry", "getCurrentSetting ====" + id);
        List<BatteryProfileInfo> profiles = super.queryEntities(dao,"ID=? ", new String[]{Long.toString(id)}, null,
                                                        null, null, false);

        if (profiles != null)
        {
            for (BatteryProfileInfo profileInfo : profiles)
            {
                String name = profileInfo.name;
                int setting = profileInfo.setting;

                // Rebuilt through this constructor so that flags is decoded from setting and
                // profileId equals id.
                result = new BatteryProfileInfo((int) id, name, setting);
            }
        }
        return result;
    }

    /**
     * Returns an empty list, never null, when the query yields nothing. Each copy has category set
     * to the empty string and flags decoded from setting.
     */
    public List<BatteryProfileInfo> getAllProfiles()
    {
        List<BatteryProfileInfo> profileList = new ArrayList<>();

        List<BatteryProfileInfo> profiles = new ArrayList<>();
        profiles = super.queryEntities(dao, null, null, null,
                null, null, false);
        if (profiles != null)
        {
            for (BatteryProfileInfo profile : profiles)
            {
                int id = profile.profileId;
                String name = profile.name;
                int setting = profile.setting;
                BatteryProfileInfo copy = new BatteryProfileInfo(id, name, "", setting);
                profileList.add(copy);
            }
        }

        return profileList;
    }

    /**
     * The row is written from entity.setting, not from flags, so after editing flags call
     * refreshSetting first. Returns true when at least one row was updated.
     */
    public boolean updateProfile(BatteryProfileInfo entity)
    {
        boolean updated = false;
        // the result is not used; the update runs either way
        hasProfile(entity.name);
        updated = super.updateEntities(dao, new BatteryProfileInfo[]{entity}) > 0;
        return updated;
    }

    @Override
    protected String getCreateSql() {
        return BatteryProfileTableMetaData.createTableSql().toString();
    }
}
