/*
 * Backs a ListView of Employee rows with a search filter over name and car number. The filter
 * saves the unfiltered list into orig on its first run and builds a new list of matches.
 * publishResults then points employeeArrayList at that list and redraws, so getCount, getItem and
 * getView read the current filtered list. getView reuses row views through a holder stored in the
 * view tag and shows a check or uncheck icon from each Employee's flag.
 */
package com.syriro.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.syriro.eLocation.R;

import java.util.ArrayList;

public class EmployeeAdapter extends BaseAdapter implements Filterable {

    public Context context;
    public ArrayList<Employee> orig; //original list kept before filtering
    public ArrayList<Employee> employeeArrayList;
    public int checkButton;

    public EmployeeAdapter(Context context, ArrayList<Employee> employeeArrayList) {

        this.context = context;
        this.employeeArrayList = employeeArrayList;

    }


    @Override
    public Filter getFilter(){
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                final FilterResults oReturn = new FilterResults();
                final ArrayList<Employee> results = new ArrayList<Employee>();
                // orig is set once, from whatever list is current at the first filtering, and
                // every later filter searches it. Narrowing or widening the text therefore always
                // works from that full list.
                if (orig == null) orig = employeeArrayList;

                if (constraint != null) {
                    if (orig != null && orig.size()>0) {
                        for (final Employee g : orig){
                            // Matching is a case-insensitive substring test on either field: "ab"
                            // matches a name "Abe" or a car number "XAB1". An empty constraint
                            // matches every employee.
                            if(g.getName().toLowerCase().contains(constraint.toString().toLowerCase())
                                    || g.getcarNo().toLowerCase().contains(constraint.toString().toLowerCase())){
                                results.add(g);
                            }

                        }
                    }
                    oReturn.values = results;
                } else {
                    // With a null constraint, the full list is shown again.
                    oReturn.values = orig;
                }

                return oReturn;
            }
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Runs on the UI thread after filtering. The list reference is replaced rather
                // than edited, so orig keeps the full set.
                employeeArrayList = (ArrayList<Employee>) results.values;
                notifyDataSetChanged();
            }
        };
    }


    public class EmployeeHolder {

        TextView name;
        TextView carNo;
        ImageView checkButton;

    }

    @SuppressWarnings("deprecation")
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return employeeArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return employeeArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position within the current, possibly filtered, list, so a row's id
        // changes when filtering moves it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        // A new holder is created on every call, but it is kept only when a fresh row is inflated;
        // otherwise the holder from the view's tag replaces it.
        EmployeeHolder holder = new EmployeeHolder();

        //check to see if the reused view is null or not, if is not null then reuse it
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row, parent, false);

            holder.name = (TextView) convertView.findViewById(R.id.txtName);
            holder.carNo = (TextView) convertView.findViewById(R.id.txtCarNo);
            holder.checkButton = (ImageView) convertView.findViewById(R.id.checkButton);



            convertView.setTag(holder);
        } else {
            // the getTag returns the viewHolder object set as a tag to the view
            holder = (EmployeeHolder)convertView.getTag();
        }



        holder.name.setText(employeeArrayList.get(position).getName());
        holder.carNo.setText(employeeArrayList.get(position).getcarNo());


        // Only the exact string "1" shows the check icon. Anything else, including "0" or "",
        // shows the unchecked one.
        if(employeeArrayList.get(position).getCheckButton().equals("1")){
            holder.checkButton.setImageResource(R.drawable.ic_check);
            // The drawable id is also stored as the image view's tag, so the shown state can be
            // read back from the view.
            holder.checkButton.setTag(R.drawable.ic_check);
        }else{
            holder.checkButton.setImageResource(R.drawable.ic_uncheck);
            holder.checkButton.setTag(R.drawable.ic_uncheck);
        }


        return convertView;

    }


}
