/*
 * Plain value holder: the constructor sets every field and nothing changes them afterwards. The
 * constructor's argument order differs from the field declarations, so callers must follow the
 * constructor. The test, for example, passes (9, 3, title, details, image, city, 1, date, ...).
 */
package com.brinotra.careers.Models;

/**
 * One job post as the API sends it.
 */
public class itemClass_Details_Categorie {
    int id, category_id, job_type;
    String title, details, image, city_name, date, category_name, job_type_name, address, company_image;

    /**
     * Ints and strings are interleaved: id and category_id, then title to city_name, then
     * job_type, then date onward. Swapping two adjacent string arguments still compiles and
     * silently mislabels the post.
     */
    public itemClass_Details_Categorie(int id, int category_id, String title, String details, String image, String city_name,
                                       int job_type, String date, String category_name, String job_type_name, String address,
                                       String company_image) {
        this.id = id;
        this.category_id = category_id;
        this.title = title;
        this.details = details;
        this.image = image;
        this.city_name = city_name;
        this.job_type = job_type;
        this.date = date;
        this.category_name = category_name;
        this.job_type_name = job_type_name;
        this.address = address;
        this.company_image = company_image;
    }

    public int getId() {
        return id;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDetails() {
        return details;
    }

    public String getImage() {
        return image;
    }

    public String getDate() {
        return date;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getJob_type_name() {
        return job_type_name;
    }

    public String getAddress() {
        return address;
    }

    public String getCompany_image() {
        return company_image;
    }
}
