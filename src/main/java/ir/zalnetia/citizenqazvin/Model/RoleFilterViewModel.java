/*
 * Pairs a SimpleRoleModel with a selected flag and a list of CartableFilterModel entries. The
 * constructor sets the role and flag, and both can be changed later through setters.
 */
package ir.zalnetia.citizenqazvin.Model;

import java.util.ArrayList;

public class RoleFilterViewModel {
    private SimpleRoleModel role;
    private boolean selected=false;

    public RoleFilterViewModel(boolean selected, SimpleRoleModel role) {
        this.selected = selected;
        this.role = role;
    }

    /**
     * Starts as an empty list, so getCartableFilters returns non-null unless setCartableFilters
     * was given null. The setter swaps in the caller's list rather than copying it.
     */
    private ArrayList<CartableFilterModel> cartableFilters= new ArrayList<>();

    public void setCartableFilters(ArrayList<CartableFilterModel> cartableFilters){
        this.cartableFilters=cartableFilters;
    }
    public ArrayList<CartableFilterModel> getCartableFilters(){
        return cartableFilters;
    }
    public void setRole(SimpleRoleModel role){
        this.role=role;
    }
    public SimpleRoleModel getRole(){
        return role;
    }
    public boolean isSelected(){
        return selected;
    }
    public void setSelected(boolean isSelected){
        this.selected=isSelected;
    }

}
