/*
 * A list loader whose items come from the fragment it serves.
 */
package project.rising.ui.fragment.base;

import android.content.Context;

import java.util.List;

import com.module.sqlite.storage.record.StorageRecord;

import project.rising.ui.fragment.viewmaker.BaseListLoader;

class FragmentListLoader extends BaseListLoader
{
	final BaseListLoaderFragment fragment;

	FragmentListLoader(BaseListLoaderFragment fragment, Context context)
	{
		super(context);
		this.fragment = fragment;
	}

	@Override
	public List<? extends StorageRecord> loadInBackground()
	{
		// Both loading paths end in the fragment's getItems, so the fragment decides what the list
		// holds.
		return buildItems();
	}

	@Override
	public List<? extends StorageRecord> buildItems()
	{
		return this.fragment.getItems();
	}
}
