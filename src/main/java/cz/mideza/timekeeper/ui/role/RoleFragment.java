/*
 * Shows the role choice screen, whose two buttons each follow their own navigation action, one to
 * the start screen and one to the finish screen.
 */
package cz.mideza.timekeeper.ui.role;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.navigation.fragment.NavHostFragment;

import cz.mideza.timekeeper.R;
import cz.mideza.timekeeper.ui.ASyncFragment;

public class RoleFragment extends ASyncFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container, because the fragment
        // framework adds the returned view itself. Both click listeners are bound before the view
        // is returned.
        View v = inflater.inflate(R.layout.fragment_role, container, false);

        v.findViewById(R.id.btnRoleStart).setOnClickListener(view -> {
            NavHostFragment.findNavController(RoleFragment.this).navigate(R.id.action_RoleFragment_to_StartFragment);
        });
        v.findViewById(R.id.btnRoleFinish).setOnClickListener(view -> {
            NavHostFragment.findNavController(RoleFragment.this).navigate(R.id.action_RoleFragment_to_FinishFragment);
        });
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
