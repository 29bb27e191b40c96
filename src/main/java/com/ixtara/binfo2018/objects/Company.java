/*
 * Holds one company's data as plain Strings, with a getter and setter for each field and two
 * constructors that each fill only part of it. Nothing is parsed, validated or converted: each
 * setter stores the reference it receives, null included, and each getter returns it. Some
 * accessors use English names for fields stored under other names. Two accessor pairs reach the
 * same klasifikacija field, so a write through either pair is seen by both.
 */
package com.ixtara.binfo2018.objects;

public class Company {
    /**
     * All fields have package access, so classes in com.ixtara.binfo2018.objects can read and
     * write them directly without going through the accessors.
     */
    String id;
    String naziv;
    String pib;
    String broj_zaposlenih;
    String adresa;
    String status;
    String ocjena;
    String status_boja;
    String status_ikonica;
    String prihod;
    String klasifikacija;
    String organizacija;
    String logo;
    String pdv_broj;
    String sifra_djelatnosti;
    String kapital;
    String blokada;
    String registracija;
    String broj_promjena;
    String datum_promjene;
    String telefon;
    String email;
    String web;
    String adresa_na_portalu;

    public String getStatus_boja() {
        return status_boja;
    }

    public void setStatus_boja(String status_boja) {
        this.status_boja = status_boja;
    }

    public String getStatus_ikonica() {
        return status_ikonica;
    }

    public void setStatus_ikonica(String status_ikonica) {
        this.status_ikonica = status_ikonica;
    }

    public String getPib() {
        return pib;
    }

    public void setPib(String pib) {
        this.pib = pib;
    }

    /**
     * Sets ten fields; broj_zaposlenih, organizacija, logo, pdv_broj, contact data, registration
     * and change data stay null until their setters are called.
     */
    public Company(String id, String naziv, String pib, String adresa, String status,
                   String ocjena, String status_boja, String status_ikonica, String prihod, String klasifikacija) {
        this.id = id;
        this.naziv = naziv;
        this.pib = pib;
        this.adresa = adresa;
        this.status = status;
        this.ocjena = ocjena;
        this.status_boja = status_boja;
        this.status_ikonica = status_ikonica;
        this.prihod = prihod;
        this.klasifikacija = klasifikacija;
    }

    /**
     * Sets only id and naziv, and the other 22 fields stay null. For example, getPib() or
     * getStatus() return null on such an object until a setter fills them.
     */
    public Company(String id, String naziv) {
        this.id = id;
        this.naziv = naziv;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The income accessors read and write prihod. No accessor carries that field's own name, so
     * this pair is the only accessor route to it.
     */
    public String getIncome() {
        return prihod;
    }

    public void setIncome(String income) {
        this.prihod = income;
    }

    /**
     * Both this pair and getClassification/setClassification below use klasifikacija. For example,
     * setClasification("A") makes getClassification() return "A" as well.
     */
    public String getClasification() {
        return klasifikacija;
    }

    public void setClasification(String clasification) {
        this.klasifikacija = clasification;
    }

    public String getName() {
        return naziv;
    }

    public void setName(String name) {
        this.naziv = name;
    }

    /**
     * getGrade and setGrade work on ocjena. Only the ten-argument constructor sets it at creation,
     * and the two-argument one leaves it null.
     */
    public String getGrade() {
        return ocjena;
    }

    public void setGrade(String grade) {
        this.ocjena = grade;
    }

    /**
     * Reads the same field as getClasification, so both spellings always return the same stored
     * value.
     */
    public String getClassification() {
        return klasifikacija;
    }

    public void setClassification(String classification) {
        this.klasifikacija = classification;
    }

    public String getOrganizacija() {
        return organizacija;
    }

    public void setOrganizacija(String organizacija) {
        this.organizacija = organizacija;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPdv_broj() {
        return pdv_broj;
    }

    public void setPdv_broj(String pdv_broj) {
        this.pdv_broj = pdv_broj;
    }

    /**
     * Neither constructor sets sifra_djelatnosti, kapital, blokada or adresa_na_portalu. These
     * fields get a value only from their setters or from direct field access.
     */
    public String getSifra_djelatnosti() {
        return sifra_djelatnosti;
    }

    public void setSifra_djelatnosti(String sifra_djelatnosti) {
        this.sifra_djelatnosti = sifra_djelatnosti;
    }

    /**
     * broj_zaposlenih is held as a String and returned unchanged, so any number a caller needs
     * must be parsed from it.
     */
    public String getBroj_zaposlenih() {
        return broj_zaposlenih;
    }

    public void setBroj_zaposlenih(String broj_zaposlenih) {
        this.broj_zaposlenih = broj_zaposlenih;
    }

    public String getKapital() {
        return kapital;
    }

    public void setKapital(String kapital) {
        this.kapital = kapital;
    }

    public String getBlokada() {
        return blokada;
    }

    public void setBlokada(String blokada) {
        this.blokada = blokada;
    }

    public String getRegistracija() {
        return registracija;
    }

    public void setRegistracija(String registracija) {
        this.registracija = registracija;
    }

    public String getBroj_promjena() {
        return broj_promjena;
    }

    public void setBroj_promjena(String broj_promjena) {
        this.broj_promjena = broj_promjena;
    }

    public String getDatum_promjene() {
        return datum_promjene;
    }

    public void setDatum_promjene(String datum_promjene) {
        this.datum_promjene = datum_promjene;
    }

    public String getTelefon() {
        return telefon;
    }

    public void setTelefon(String telefon) {
        this.telefon = telefon;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWeb() {
        return web;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    public String getAdresa_na_portalu() {
        return adresa_na_portalu;
    }

    public void setAdresa_na_portalu(String adresa_na_portalu) {
        this.adresa_na_portalu = adresa_na_portalu;
    }

    public String getAdresa() {
        return adresa;
    }

    public void setAdresa(String adresa) {
        this.adresa = adresa;
    }
}
