/*
 * Holds one image id string; only same-package code can construct it.
 */
package alrario.soft.wfmtechnician.model;

public class Data {
    public String imageId;

    Data(String id){
        this.imageId =id;
    }


}
