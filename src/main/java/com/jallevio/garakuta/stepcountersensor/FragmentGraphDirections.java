/*
 * Builds the navigation actions from the graph screen to the list and settings screens, each an
 * argument-free action named by its resource id.
 */
package com.jallevio.garakuta.stepcountersensor;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class FragmentGraphDirections {
  private FragmentGraphDirections() {
  }

  public static NavDirections actionFragmentGraphToFragmentList() {
    return new ActionOnlyNavDirections(R.id.action_fragmentGraph_to_FragmentList);
  }

  public static NavDirections actionFragmentGraphToFragmentSettings() {
    return new ActionOnlyNavDirections(R.id.action_fragmentGraph_to_fragmentSettings);
  }
}
