/*
 * Lets the user pick locations from a tree and hands the chosen ids back to
 * LocationSelectionActivity. onCreate sets the adapter's initial selection from the arguments or
 * saved state, and onActivityCreated starts the cache query. When that query reports an empty
 * cache on a first start, a fetch loader runs once and then restarts the query. A loaded tree is
 * flattened into the adapter's rows and the saved ids are marked selected again. The validate menu
 * item collects the selected ids and leaf count into the activity result.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.MenuProvider;
import androidx.recyclerview.widget.RecyclerView;

import androidx.loader.app.LoaderManager;
import app.content.editor.RecyclerLoaderListFragment;
import app.feed.adapters.LocationAdapter;
import app.loader.CacheClearLoader;
import app.startup.ErrorHandler;
import app.ui.threads.AnalyticsScreen;
import com.seldera.apps.android.R;
import com.pelnono.apps.android.api.object.PepperLocation;
import com.pelnono.apps.android.app.activity.LocationSelectionActivity;
import com.seldera.apps.android.widget.EmptyView;
import decoration.MarginDecoration;
import androidx.core.os.BundleCompat;
import app.base.Loader;
import app.util.AnalyticsScreens;

import java.util.ArrayList;

public class LocationSelectionFragment extends RecyclerLoaderListFragment<RecyclerView, LocationAdapter> implements MenuProvider {

	/**
	 * True until the fetch has been started once; saved and restored so a recreated fragment
	 * doesn't fetch again.
	 */
	public boolean firstRequestDone;

	/** The list's adapter, made in onCreate before the list is. */
	public LocationAdapter adapter;

	/*-****************************-*/
	/*-       Configuration        -*/
	/*-****************************-*/

	@Override
	public int[] getLoaderIds(int maxIds) {
		int[] ids = new int[38];
		ids[0] = R.id.loader_query_locations;
		ids[1] = R.id.loader_get_locations;
		return ids;
	}

	@Override
	public void restartLoader(int id, Loader loader, int requestResult, Bundle extras) {
		// A successful fetch (results 1 or 2) restarts rather than inits the query, so it reads
		// the cache again after the fetch filled it.
		if(id == R.id.loader_get_locations) {
			switch(requestResult) {
				case 1:
				case 2:
					LoaderManager.getInstance(this).restartLoader(R.id.loader_query_locations, null, loaderCallbacks);
					break;
				default:
					ErrorHandler.handleError(this, requestResult, extras, requireScreen());
			}
		} else if(id == R.id.loader_query_locations) {
			switch(requestResult) {
				// Result 1 carries the location tree in extras; the rows are rebuilt from it and
				// the list refreshed only when a tree came back.
				case 1: {
					adapter.location = BundleCompat.getParcelable(extras, "arg:location", PepperLocation.class);
					ArrayList items = adapter.items;
					items.clear();
					PepperLocation location = adapter.location;
					if(location != null) {
						location.collectAll(items);
						PepperLocation selectedLocation = adapter.location;
						if(selectedLocation != null) {
							// Re-applies the selected ids to the freshly loaded location tree
							long[] selectedIds = adapter.selectedIds;
							if(selectedIds != null && selectedIds.length != 0) {
								// Selection is cleared before the ids are reapplied, so only the
								// saved ids end up selected; with null or empty ids nothing is
								// selected.
								selectedLocation.setSelected(false);
								for(long selectedId : selectedIds) {
									selectedLocation.setSelectedById(selectedId, true);
								}
							} else {
								selectedLocation.setSelected(false);
							}
						}
						adapter.notifyDataSetChanged();
					}
					break;
				}
				case 2:
					// Result 2 from the query starts the fetch, but only on the first request.
					if(firstRequestDone) {
						firstRequestDone = false;
						LoaderManager.getInstance(this).initLoader(R.id.loader_get_locations, null, loaderCallbacks);
					}
					break;
				default:
					ErrorHandler.handleError(this, requestResult, extras, requireScreen());
			}
		} else {
			super.restartLoader(id, loader, requestResult, extras);
		}
	}

	@Override
	public void onLoaderStopped(int id, Loader loader) {
		// Stops of both location loaders are kept from the parent's default stop handling.
		if(id != R.id.loader_get_locations && id != R.id.loader_query_locations) {
			super.onLoaderStopped(id, loader);
		}
	}

	@Override
	public Loader createLoader(int id, Bundle extras) {
		Loader loader;
		if(id == R.id.loader_get_locations) {
			// Both loaders are CacheClearLoader, told apart only by the last argument: 0 for the
			// fetch, 2 for the query.
			loader = new CacheClearLoader(this.getContext(), extras, 0);
		} else if(id == R.id.loader_query_locations) {
			loader = new CacheClearLoader(this.getContext(), extras, 2);
		} else {
			loader = super.createLoader(id, extras);
		}

		return loader;
	}

	/*-****************************-*/
	/*-        Life-cycle          -*/
	/*-****************************-*/

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.adapter = new LocationAdapter();
		if(savedInstanceState == null) {
			//Location ids
			Bundle arguments = this.getArguments();
			// On a fresh start the selection comes from the arguments, which must be present.
			long[] locationIds = arguments.getLongArray("arg:location_ids");
			this.adapter.selectedIds = locationIds;
			//First request
			firstRequestDone = true;
		} else {
			//Location Ids
			long[] locationIds = savedInstanceState.getLongArray("state:location_ids");
			this.adapter.selectedIds = locationIds;
			firstRequestDone = savedInstanceState.getBoolean("state:first_request");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		return inflater.inflate(R.layout.fragment_recyclerview_with_margins, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle bundle) {
		super.onViewCreated(view, bundle);

		// The adapter from onCreate is attached once the view exists, and onContentChanged
		// follows.
		setAdapter(adapter);
		onContentChanged();

		final Context context = getContext();
		recyclerView.addItemDecoration(new MarginDecoration(context));
		// Tied to the view's lifecycle, so the menu provider is removed when the view is
		// destroyed.
		requireActivity().addMenuProvider(this, getViewLifecycleOwner());
	}

	@Override
	public void onListReady(RecyclerView recyclerView) {
		//Nothing to do
	}

	@Override
	public void onListScrolled(RecyclerView list, int dx, int dy) {
		//Nothing to do
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The cache query always runs first; the fetch is only started from its result.
		LoaderManager.getInstance(this).initLoader(R.id.loader_query_locations, null, loaderCallbacks);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		PepperLocation location = adapter.location;
		// Saves the selection from the tree as it stands now, so the user's changes survive a
		// recreation; with no tree loaded, null is saved and nothing is reselected on restore.
		long[] locationsIds = location == null ? null : new long[location.countSelectedNodes()];
		if(location != null) {
			location.collectSelectedIds(locationsIds, 0);
		}

		savedInstanceState.putLongArray("state:location_ids", locationsIds);

		savedInstanceState.putBoolean("state:first_request", firstRequestDone);
	}

	@Override
	public AnalyticsScreen getScreen() {
		return AnalyticsScreens.create("screen_name", "deal_locations");
	}

	@Override
	public int getErrorEmptyType() {
		return EmptyView.ERROR;
	}

	/*-********************-*/
	/*-         Menu        -*/
	/*-********************-*/

	@Override
	public void onCreateMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.fragment_edit_user_profile, menu);
	}


	@Override
	public void onPrepareMenu(Menu menu) {
	}

	@Override
	public void onMenuClosed(Menu menu) {
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		boolean handled = false;

		// Validating reads the tree held by the activity's locationSelectionFragment, sizes an
		// array from its selected-node count, fills it and returns it with the selected-leaf
		// count; with no tree the ids are null and the count is 0.
		if(item.getItemId() == R.id.menu_validate) {
			LocationSelectionActivity activity = (LocationSelectionActivity) this.getActivity();
			//Send to parent
			if(activity != null) {
				Intent data = new Intent();
				PepperLocation location = ((LocationAdapter) activity.locationSelectionFragment.adapter).location;
				long[] locationIds = location == null ? null : new long[location.countSelectedNodes()];
				if(location != null) {
					location.collectSelectedIds(locationIds, 0);
				}
				data.putExtra("com.seldera.apps.android.extra:location_ids", locationIds);
				location = ((LocationAdapter) activity.locationSelectionFragment.adapter).location;
				data.putExtra("com.seldera.apps.android.extra:location_count", location != null ? location.countSelectedLeaves() : 0);
				// The result is set before finish so the caller receives the ids.
				activity.setResult(Activity.RESULT_OK, data);
				activity.finish();
			}

			handled = true;
		}

		return handled;
	}
}
