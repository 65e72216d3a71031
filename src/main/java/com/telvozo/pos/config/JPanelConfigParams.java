/*
 * A Swing settings panel that shows point-of-sale options from an AppConfig and writes them back.
 * loadProperties copies "yes"/"no" keys into ten check boxes, three numeric texts, an order-mode
 * combo and an address area, then clears the DirtyManager flag. After that, user clicks and edits
 * set the flag again, and hasChanged reports it. saveProperties writes each box as "yes" or "no",
 * the order mode, the address and, when known, its coordinates. Those coordinates come from an
 * earlier load, the geolocation button or a lookup made during the save. Each save also copies the
 * address into the static AppLocal.addressResto.
 */
package com.telvozo.pos.config;

import com.google.maps.model.LatLng;
import com.telvozo.basic.BasicException;
import com.telvozo.data.user.DirtyManager;
import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.DataLogicSales;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.payment.PaymentConfiguration;
import com.telvozo.pos.ticket.MarqueNFC;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;

import se.walkercrou.places.AddressFinderHelper;

public class JPanelConfigParams extends javax.swing.JPanel implements PanelConfig {

    /**
     * Shared listener for every editable control. Its flag is what hasChanged returns, and it is
     * cleared only at the end of loadProperties.
     */
    private final DirtyManager dirty = new DirtyManager();
    private final Map<String, PaymentConfiguration> paymentsName = new HashMap<String, PaymentConfiguration>();

    private PaymentConfiguration pc;

    private String urlDB;

    private boolean change;

    private String url;
    
    /**
     * Source of the brand record that loadProperties uses as a fallback address. It stays null
     * with the no-argument constructor, so that fallback is then never taken.
     */
    protected DataLogicSales dlSales;
    
    /**
     * Address last loaded, saved or geolocated. It is kept between calls so saveProperties and the
     * geolocation button work on the same value.
     */
    protected String m_addressResto;
    
    /**
     * Coordinates of the address, set from config on load, by the geolocation button, or by a
     * lookup in saveProperties. A later load that finds no coordinates does not clear it, so an
     * earlier value survives a reload.
     */
    protected LatLng m_latLng;
    

    /**
     * Creates new form JPanelConfigParams
     */
    public JPanelConfigParams() {

        // The components must exist before the document properties and listeners below are
        // attached to them, so initComponents has to run first.
        initComponents();
        // Each of the three numeric fields gets the same document property with the value 1;
        // nothing in this class reads it back.
        textColumn.getDocument().putProperty("vkType", 1);
        textLine.getDocument().putProperty("vkType", 1);
        textSeparation.getDocument().putProperty("vkType", 1);
        // The listeners are attached only after the panel is fully built, so building it does not
        // set the changed flag.
        listenDirty();



    }

    /**
     * Same setup as the no-argument constructor, but it keeps dSales so loadProperties can read
     * the brand record for the address fallback.
     */
    public JPanelConfigParams(DataLogicSales dSales) {

        initComponents();
        dlSales = dSales;
        textColumn.getDocument().putProperty("vkType", 1);
        textLine.getDocument().putProperty("vkType", 1);
        textSeparation.getDocument().putProperty("vkType", 1);
        listenDirty();



    }

    /**
     * Any click on a box or the combo, and any edit of a text, marks the panel changed until the
     * next loadProperties.
     */
    private void listenDirty() {
        // Action events fire on user clicks but not on setSelected, so loading values into these
        // boxes leaves the flag alone. The combo and the text documents, by contrast, do fire
        // while loadProperties fills them.
        for (javax.swing.AbstractButton check : new javax.swing.AbstractButton[]{checktable, checkBip, checkPaymentRapid,
            checkRendMonnaie, checkPlusTard, checkQtt, checkPlan, checkGroupeOption, checkAvoir, checkOption}) {
            check.addActionListener(dirty);
        }
        jModeOrder.addActionListener(dirty);
        // Document listeners see every insert and remove, including those made by setText.
        textLine.getDocument().addDocumentListener(dirty);
        textColumn.getDocument().addDocumentListener(dirty);
        textSeparation.getDocument().addDocumentListener(dirty);
        jadress.getDocument().addDocumentListener(dirty);
    }

    /**
     * True once any listened control has changed since the last loadProperties. saveProperties
     * does not reset it, so the flag stays set after a save.
     */
    public boolean hasChanged() {
        return dirty.isDirty();
    }

    /**
     * The panel itself is the component handed to the caller.
     */
    public Component getConfigComponent() {
        return this;
    }

    /**
     * Fills the controls from config. A box is checked only when its key holds exactly "yes"; any
     * other text, including "YES", clears it. An absent key also clears the box, except for
     * print.avoir.
     */
    public void loadProperties(AppConfig config) {

        if (config.getProperty("mandatory.table") != null) {
            if ("yes".equals(config.getProperty("mandatory.table"))) {
                checktable.setSelected(true);
            } else {
                checktable.setSelected(false);
            }
        } else {
            checktable.setSelected(false);
        }
        if (config.getProperty("encaisse.rapide") != null) {
            if ("yes".equals(config.getProperty("encaisse.rapide"))) {
                checkPaymentRapid.setSelected(true);
            } else {
                checkPaymentRapid.setSelected(false);
            }
        } else {
            checkPaymentRapid.setSelected(false);
        }

        if (config.getProperty("mandatory.bip") != null) {
            if ("yes".equals(config.getProperty("mandatory.bip"))) {
                checkBip.setSelected(true);
            } else {
                checkBip.setSelected(false);
            }
        } else {
            checkBip.setSelected(false);
        }
        if (config.getProperty("commande.plustard") != null) {
            if ("yes".equals(config.getProperty("commande.plustard"))) {
                checkPlusTard.setSelected(true);
            } else {
                checkPlusTard.setSelected(false);
            }
        } else {
            checkPlusTard.setSelected(false);
        }
        
        if (config.getProperty("ticket.rendMonnaie") != null) {
            if ("yes".equals(config.getProperty("ticket.rendMonnaie"))) {
                checkRendMonnaie.setSelected(true);
            } else {
                checkRendMonnaie.setSelected(false);
            }
        } else {
            checkRendMonnaie.setSelected(false);
        }
        
         if (config.getProperty("option.groupe") != null) {
            if ("yes".equals(config.getProperty("option.groupe"))) {
                checkGroupeOption.setSelected(true);
            } else {
                checkGroupeOption.setSelected(false);
            }
        } else {
            checkGroupeOption.setSelected(false);
        }

        // Unlike the other boxes, a missing print.avoir key selects checkAvoir, so the box starts
        // checked on a configuration that never saved it.
        if (config.getProperty("print.avoir") != null) {
            if ("yes".equals(config.getProperty("print.avoir"))) {
                checkAvoir.setSelected(true);
            } else {
                checkAvoir.setSelected(false);
            }
        } else {
            checkAvoir.setSelected(true);
        }
        if (config.getProperty("deactive.quantity") != null) {
            if ("yes".equals(config.getProperty("deactive.quantity"))) {
                checkQtt.setSelected(true);
            } else {
                checkQtt.setSelected(false);
            }
        } else {
            checkQtt.setSelected(false);
        }

        if (config.getProperty("deactive.plan") != null) {
            if ("yes".equals(config.getProperty("deactive.plan"))) {
                checkPlan.setSelected(true);

            } else {
                checkPlan.setSelected(false);
            }
        } else {
            checkPlan.setSelected(false);
        }
        
        // Visibility is set here as well as in checkOptionItemStateChanged because setSelected
        // fires an item event only when the state actually changes. If the box already holds the
        // loaded value, that listener does not run, and without these calls the fields could keep
        // the wrong visibility.
        if (config.getProperty("option.special") != null) {
            if ("yes".equals(config.getProperty("option.special"))) {
                checkOption.setSelected(true);
                labelColumn.setVisible(true);
                labelLine.setVisible(true);
                labelSeparation.setVisible(true);
                
                textColumn.setVisible(true);
                textLine.setVisible(true);
                textSeparation.setVisible(true);
            } else {
                checkOption.setSelected(false);
                labelColumn.setVisible(false);
                labelLine.setVisible(false);
                labelSeparation.setVisible(false);
                textColumn.setVisible(false);
                textLine.setVisible(false);
                textSeparation.setVisible(false);
            }
        } else {
            checkOption.setSelected(false);
            labelColumn.setVisible(false);
            labelLine.setVisible(false);
            labelSeparation.setVisible(false);
            textLine.setVisible(false);
            textColumn.setVisible(false);
            textSeparation.setVisible(false);
        }
        
        textLine.setText(config.getProperty("option.line") == null ? "12" : config.getProperty("option.line"));
        textColumn.setText(config.getProperty("option.column") == null ? "9" : config.getProperty("option.column"));
        textSeparation.setText(config.getProperty("option.maxLine") == null ? "7" : config.getProperty("option.maxLine"));
        // The stored text must equal one of the combo items exactly. For this non-editable combo,
        // an unknown value leaves the current selection in place, which is the first item on a
        // fresh panel. An absent key selects Sur Place.
        jModeOrder.setSelectedItem(config.getProperty("default.modeOrder") == null ? "Sur Place" : config.getProperty("default.modeOrder"));
                
        
        // load restaurant address, falling back to the brand address
        MarqueNFC m_marqueNFC = null;
        m_addressResto = config.getProperty("address.resto");
        String m_lat = config.getProperty("address.lat");
        String m_lng = config.getProperty("address.lon");
        // getMarqueNF runs first inside this try, so when it throws BasicException the coordinate
        // parsing below is skipped as well and the error is only logged.
        try {
            if(dlSales != null){
                m_marqueNFC = dlSales.getMarqueNF();
            }
            // Both coordinates must be present and non-empty before a LatLng is built. For
            // example, a lat of "48.85" with an empty lon leaves m_latLng as it was.
            if(m_lat != null  && m_lng != null && !m_lat.isEmpty()&&!m_lng.isEmpty()){
                m_latLng = new LatLng(Double.parseDouble(m_lat), Double.parseDouble(m_lng));
            }
        } catch (BasicException ex) {
            Logger.getLogger(JPanelConfigParams.class.getName()).log(Level.SEVERE, null, ex);
        }

        // A stored non-empty address.resto takes priority. Otherwise, when there is a brand
        // record, its five address parts are joined with single spaces. Without a brand record the
        // stored value is shown as is, and a null value empties the area.
        if(m_marqueNFC != null){
            if(m_addressResto != null && !m_addressResto.isEmpty()){
                jadress.setText(m_addressResto);
            }else{
                jadress.setText(m_marqueNFC.getAdresse1()+ " "+ m_marqueNFC.getAdresse2()+ " "+ m_marqueNFC.getZipCode()+ " "+ m_marqueNFC.getCity()+ " "+ m_marqueNFC.getCountry());
            }

        }else{
            jadress.setText(m_addressResto);

        }
        // This must stay the last step. The setText and setSelectedItem calls above fire the
        // listeners and would otherwise leave the panel marked changed right after loading.
        dirty.setDirty(false);

        
    }

    /**
     * Writes every control back. Each box always writes "yes" or "no", so after one save all ten
     * yes/no keys exist, option.special included, even if they were absent before.
     */
    public void saveProperties(AppConfig config) {
        if (checkBip.isSelected()) {
            config.setProperty("mandatory.bip", "yes");
        } else {
            config.setProperty("mandatory.bip", "no");
        }
        if (checktable.isSelected()) {
            config.setProperty("mandatory.table", "yes");
        } else {
            config.setProperty("mandatory.table", "no");
        }
        if (checkPaymentRapid.isSelected()) {
            config.setProperty("encaisse.rapide", "yes");
        } else {
            config.setProperty("encaisse.rapide", "no");
        }
        if (checkPlusTard.isSelected()) {
            config.setProperty("commande.plustard", "yes");
        } else {
            config.setProperty("commande.plustard", "no");
        }
        if (checkRendMonnaie.isSelected()) {
            config.setProperty("ticket.rendMonnaie", "yes");
        } else {
            config.setProperty("ticket.rendMonnaie", "no");
        }
        if (checkGroupeOption.isSelected()) {
            config.setProperty("option.groupe", "yes");
        } else {
            config.setProperty("option.groupe", "no");
        }
        if (checkAvoir.isSelected()) {
            config.setProperty("print.avoir", "yes");
        } else {
            config.setProperty("print.avoir", "no");
        }
        if (checkQtt.isSelected()) {
            config.setProperty("deactive.quantity", "yes");
        } else {
            config.setProperty("deactive.quantity", "no");
        }
        if (checkPlan.isSelected()) {
            config.setProperty("deactive.plan", "yes");
        } else {
            config.setProperty("deactive.plan", "no");
        }
        
        // The three numeric texts are written only while the option is on, and stored as typed.
        // Turning the option off keeps their previous stored values, which loadProperties shows
        // again once the option is back on.
        if (checkOption.isSelected()) {
            config.setProperty("option.special", "yes");
            config.setProperty("option.line", textLine.getText());
            config.setProperty("option.column", textColumn.getText());
            config.setProperty("option.maxLine", textSeparation.getText());
        } else {
            config.setProperty("option.special", "no");
        }
        
        // The area text is stored even when empty. It is also copied into the static
        // AppLocal.addressResto, which is state shared outside this panel.
        m_addressResto = jadress.getText();
        config.setProperty("address.resto", m_addressResto);
        AppLocal.addressResto = m_addressResto;
        
        // With no coordinates held and a non-empty address, a lookup runs here, and both keys are
        // written only if it succeeds. With coordinates held, they are written unchanged even if
        // the address text was edited afterwards, so only the geolocation button refreshes them
        // for an edited address. When neither case applies, the old address.lat and address.lon
        // stay in config.
        if(m_latLng == null && (m_addressResto != null && !m_addressResto.isEmpty())){
            m_latLng = AddressFinderHelper.localizationAddressResto(m_addressResto);
            if(m_latLng != null){
               config.setProperty("address.lat", String.valueOf(m_latLng.lat));
               config.setProperty("address.lon", String.valueOf(m_latLng.lng));
            }
        }else if(m_latLng != null){
            
            config.setProperty("address.lat", String.valueOf(m_latLng.lat));
            config.setProperty("address.lon", String.valueOf(m_latLng.lng));
        }
        
        // Stores the displayed item text, one of the three combo entries, which loadProperties can
        // select again on the next load.
        config.setProperty("default.modeOrder", comboValue(jModeOrder.getSelectedItem()));

    }
    
    /**
     * Turns a combo selection into text. A null selection becomes an empty string, so the key is
     * still written.
     */
    private String comboValue(Object value) {
        return value == null ? "" : value.toString();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        checktable = new javax.swing.JCheckBox();
        jPanel3 = new javax.swing.JPanel();
        checkBip = new javax.swing.JCheckBox();
        jPanel4 = new javax.swing.JPanel();
        checkPaymentRapid = new javax.swing.JCheckBox();
        jPanel6 = new javax.swing.JPanel();
        checkRendMonnaie = new javax.swing.JCheckBox();
        jPanel5 = new javax.swing.JPanel();
        checkPlusTard = new javax.swing.JCheckBox();
        jPanel10 = new javax.swing.JPanel();
        checkQtt = new javax.swing.JCheckBox();
        jPanel11 = new javax.swing.JPanel();
        checkPlan = new javax.swing.JCheckBox();
        jPanel13 = new javax.swing.JPanel();
        checkGroupeOption = new javax.swing.JCheckBox();
        jPanel9 = new javax.swing.JPanel();
        checkAvoir = new javax.swing.JCheckBox();
        jPanel12 = new javax.swing.JPanel();
        checkOption = new javax.swing.JCheckBox();
        labelLine = new javax.swing.JLabel();
        textLine = new javax.swing.JTextField();
        labelColumn = new javax.swing.JLabel();
        textColumn = new javax.swing.JTextField();
        labelSeparation = new javax.swing.JLabel();
        textSeparation = new javax.swing.JTextField();
        jPanel8 = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        jModeOrder = new javax.swing.JComboBox<>();
        jPanel7 = new javax.swing.JPanel();
        jLabel9 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jadress = new javax.swing.JTextArea();
        jButtonGeolocalization = new javax.swing.JButton();

        setFont(new java.awt.Font("Arial", 0, 12)); // NOI18N
        setPreferredSize(new java.awt.Dimension(600, 450));
        setLayout(new java.awt.BorderLayout());

        // Rows stack vertically, and each row is its own left-aligned flow panel holding one
        // control group.
        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.Y_AXIS));

        jPanel2.setPreferredSize(new java.awt.Dimension(900, 40));
        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        checktable.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        checktable.setText("Table obligatoire");
        checktable.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                checktableItemStateChanged(evt);
            }
        });
        checktable.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checktableActionPerformed(evt);
            }
        });
        jPanel2.add(checktable);

        jPanel1.add(jPanel2);

        jPanel3.setPreferredSize(new java.awt.Dimension(900, 40));
        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        checkBip.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        checkBip.setText("Bip Obligatoire");
        checkBip.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                checkBipItemStateChanged(evt);
            }
        });
        jPanel3.add(checkBip);

        jPanel1.add(jPanel3);

        jPanel4.setPreferredSize(new java.awt.Dimension(900, 40));
        jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        checkPaymentRapid.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        checkPaymentRapid.setText("encaissement rapide");
        checkPaymentRapid.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                checkPaymentRapidItemStateChanged(evt);
            }
        });
        jPanel4.add(checkPaymentRapid);

        jPanel1.add(jPanel4);

        jPanel6.setPreferredSize(new java.awt.Dimension(900, 40));
        jPanel6.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        checkRendMonnaie.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        checkRendMonnaie.setText("Imprimer le rendu monnaie");
        checkRendMonnaie.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                checkRendMonnaieItemStateChanged(evt);
            }
        });
        checkRendMonnaie.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checkRendMonnaieActionPerformed(evt);
            }
        });
        jPanel6.add(checkRendMonnaie);

        jPanel1.add(jPanel6);

        jPanel5.setPreferredSize(new java.awt.Dimension(900, 40));
        jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        checkPlusTard.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        checkPlusTard.setText("Plus tard");
        checkPlusTard.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                checkPlusTardItemStateChanged(evt);
            }
        });
        checkPlusTard.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checkPlusTardActionPerformed(evt);
            }
        });
        jPanel5.add(checkPlusTard);

        jPanel1.add(jPanel5);

        jPanel10.setPreferredSize(new java.awt.Dimension(900, 40));
        jPanel10.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        checkQtt.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        checkQtt.setText("désactiver quantité");
        checkQtt.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                checkQttItemStateChanged(evt);
            }
        });
        checkQtt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checkQttActionPerformed(evt);
            }
        });
        jPanel10.add(checkQtt);

        jPanel1.add(jPanel10);

        jPanel11.setPreferredSize(new java.awt.Dimension(900, 40));
        jPanel11.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        checkPlan.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        checkPlan.setText("désactiver Plan table");
        checkPlan.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                checkPlanItemStateChanged(evt);
            }
        });
        checkPlan.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checkPlanActionPerformed(evt);
            }
        });
        jPanel11.add(checkPlan);

        jPanel1.add(jPanel11);

        jPanel13.setPreferredSize(new java.awt.Dimension(900, 40));
        jPanel13.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        checkGroupeOption.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        checkGroupeOption.setText("groupement option");
        checkGroupeOption.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                checkGroupeOptionItemStateChanged(evt);
            }
        });
        checkGroupeOption.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checkGroupeOptionActionPerformed(evt);
            }
        });
        jPanel13.add(checkGroupeOption);

        jPanel1.add(jPanel13);

        jPanel9.setPreferredSize(new java.awt.Dimension(900, 40));
        jPanel9.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        checkAvoir.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        checkAvoir.setText("Impression Avoir");
        checkAvoir.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                checkAvoirItemStateChanged(evt);
            }
        });
        checkAvoir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checkAvoirActionPerformed(evt);
            }
        });
        jPanel9.add(checkAvoir);

        jPanel1.add(jPanel9);

        // This row holds the special-option box and its three label and text pairs, which
        // loadProperties and the item listener show or hide together.
        jPanel12.setPreferredSize(new java.awt.Dimension(900, 40));
        jPanel12.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        checkOption.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        checkOption.setText("pop up option special");
        checkOption.setPreferredSize(new java.awt.Dimension(200, 23));
        // The item listener, not the action listener, controls the visibility of the option
        // fields. It therefore also reacts to setSelected calls from loadProperties whenever those
        // change the state.
        checkOption.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                checkOptionItemStateChanged(evt);
            }
        });
        checkOption.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checkOptionActionPerformed(evt);
            }
        });
        jPanel12.add(checkOption);

        labelLine.setText("ligne");
        labelLine.setPreferredSize(new java.awt.Dimension(40, 14));
        jPanel12.add(labelLine);

        textLine.setPreferredSize(new java.awt.Dimension(40, 20));
        jPanel12.add(textLine);

        labelColumn.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labelColumn.setText("colonne");
        labelColumn.setPreferredSize(new java.awt.Dimension(50, 20));
        jPanel12.add(labelColumn);

        textColumn.setPreferredSize(new java.awt.Dimension(40, 20));
        jPanel12.add(textColumn);

        labelSeparation.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labelSeparation.setText("ligne de separation");
        labelSeparation.setPreferredSize(new java.awt.Dimension(120, 20));
        jPanel12.add(labelSeparation);

        textSeparation.setPreferredSize(new java.awt.Dimension(40, 20));
        jPanel12.add(textSeparation);

        jPanel1.add(jPanel12);

        jPanel8.setPreferredSize(new java.awt.Dimension(900, 40));
        jPanel8.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel8.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        jLabel8.setText("Mode commande par défaut");
        jLabel8.setPreferredSize(new java.awt.Dimension(200, 15));
        jPanel8.add(jLabel8);

        // These three strings are the only values default.modeOrder can restore. If one is
        // renamed, values stored under the old text no longer select it.
        jModeOrder.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Sur Place", "A Emporter", "En Livraison" }));
        jModeOrder.setPreferredSize(new java.awt.Dimension(200, 30));
        jPanel8.add(jModeOrder);

        jPanel1.add(jPanel8);

        jLabel9.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jLabel9.setText("Adresse restaurant");
        jPanel7.add(jLabel9);

        // The address area sits in a scroll pane. The geolocation button beside it works on the
        // area's current text, not on the saved value.
        jadress.setColumns(20);
        jadress.setRows(5);
        jScrollPane1.setViewportView(jadress);

        jPanel7.add(jScrollPane1);

        jButtonGeolocalization.setText("Géolocaliser l'adresse");
        jButtonGeolocalization.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonGeolocalizationActionPerformed(evt);
            }
        });
        jPanel7.add(jButtonGeolocalization);

        jPanel1.add(jPanel7);

        add(jPanel1, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The generated item and action handlers for the plain check boxes are empty. Their state
     * matters only when saveProperties reads it.
     */
    private void checktableItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_checktableItemStateChanged

    }//GEN-LAST:event_checktableItemStateChanged

    private void checkBipItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_checkBipItemStateChanged
    }//GEN-LAST:event_checkBipItemStateChanged

    private void checktableActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_checktableActionPerformed
    }//GEN-LAST:event_checktableActionPerformed

    private void checkPaymentRapidItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_checkPaymentRapidItemStateChanged
    }//GEN-LAST:event_checkPaymentRapidItemStateChanged

    private void checkPlusTardItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_checkPlusTardItemStateChanged
    }//GEN-LAST:event_checkPlusTardItemStateChanged

    private void checkPlusTardActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_checkPlusTardActionPerformed
    }//GEN-LAST:event_checkPlusTardActionPerformed

    private void checkRendMonnaieItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_checkRendMonnaieItemStateChanged
    }//GEN-LAST:event_checkRendMonnaieItemStateChanged

    private void checkRendMonnaieActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_checkRendMonnaieActionPerformed
    }//GEN-LAST:event_checkRendMonnaieActionPerformed

    /**
     * Looks up the current area text and replaces m_latLng with the result, so a failed lookup
     * discards any coordinates held before, and saveProperties will then try again. It leaves the
     * changed flag untouched, so a lookup alone does not make hasChanged true.
     */
    private void jButtonGeolocalizationActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonGeolocalizationActionPerformed
       
        m_addressResto = jadress.getText();
        m_latLng = AddressFinderHelper.localizationAddressResto(m_addressResto);
        if(m_latLng != null){
           
            // A success notice is shown when a coordinate pair came back. Each notice is built on
            // a new, separate JFrame.
            new NotifyWindow(new JFrame(), NotifyType.SUCCESS_NOTIFICATION, "Votre adresse a été bien géolocaliser !", 1500, NPosition.CENTER);
        }else{
           
            new NotifyWindow(new JFrame(), NotifyType.WARNING_NOTIFICATION, "Votre adresse ne peut pas être géolocaliser. ", 1500, NPosition.CENTER);
        }
        
    }//GEN-LAST:event_jButtonGeolocalizationActionPerformed

    private void checkAvoirItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_checkAvoirItemStateChanged
    }//GEN-LAST:event_checkAvoirItemStateChanged

    private void checkAvoirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_checkAvoirActionPerformed
    }//GEN-LAST:event_checkAvoirActionPerformed

    private void checkQttItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_checkQttItemStateChanged
    }//GEN-LAST:event_checkQttItemStateChanged

    private void checkQttActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_checkQttActionPerformed
    }//GEN-LAST:event_checkQttActionPerformed

    private void checkPlanItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_checkPlanItemStateChanged
    }//GEN-LAST:event_checkPlanItemStateChanged

    private void checkPlanActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_checkPlanActionPerformed
    }//GEN-LAST:event_checkPlanActionPerformed

    private void checkOptionItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_checkOptionItemStateChanged
        // Every change but a selection, deselection included, hides the fields.
        if(evt.getStateChange() == java.awt.event.ItemEvent.SELECTED){
            labelColumn.setVisible(true);
            labelLine.setVisible(true);
            labelSeparation.setVisible(true);
            textLine.setVisible(true);
            textColumn.setVisible(true);
            textSeparation.setVisible(true);
        }else{
            labelColumn.setVisible(false);
            labelLine.setVisible(false);
            labelSeparation.setVisible(false);
            textLine.setVisible(false);
            textColumn.setVisible(false);
            textSeparation.setVisible(false);
        }
    }//GEN-LAST:event_checkOptionItemStateChanged

    private void checkOptionActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_checkOptionActionPerformed
    }//GEN-LAST:event_checkOptionActionPerformed

    private void checkGroupeOptionItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_checkGroupeOptionItemStateChanged
    }//GEN-LAST:event_checkGroupeOptionItemStateChanged

    private void checkGroupeOptionActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_checkGroupeOptionActionPerformed
    }//GEN-LAST:event_checkGroupeOptionActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBox checkAvoir;
    /**
     * Stored under mandatory.bip.
     */
    private javax.swing.JCheckBox checkBip;
    /**
     * Stored under option.groupe.
     */
    private javax.swing.JCheckBox checkGroupeOption;
    /**
     * Stored under option.special. It also decides whether the line, column and separation fields
     * are shown and whether their texts are saved.
     */
    private javax.swing.JCheckBox checkOption;
    /**
     * Stored under encaisse.rapide.
     */
    private javax.swing.JCheckBox checkPaymentRapid;
    /**
     * Stored under deactive.plan.
     */
    private javax.swing.JCheckBox checkPlan;
    /**
     * Stored under commande.plustard.
     */
    private javax.swing.JCheckBox checkPlusTard;
    /**
     * Stored under deactive.quantity.
     */
    private javax.swing.JCheckBox checkQtt;
    /**
     * Stored under ticket.rendMonnaie.
     */
    private javax.swing.JCheckBox checkRendMonnaie;
    /**
     * Stored under mandatory.table.
     */
    private javax.swing.JCheckBox checktable;
    /**
     * Not registered with the DirtyManager. Its effect reaches config only through m_latLng at the
     * next save.
     */
    private javax.swing.JButton jButtonGeolocalization;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    /**
     * Stored under default.modeOrder as the item text.
     */
    private javax.swing.JComboBox<String> jModeOrder;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel12;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * Stored under address.resto. Every edit marks the panel changed.
     */
    private javax.swing.JTextArea jadress;
    private javax.swing.JLabel labelColumn;
    private javax.swing.JLabel labelLine;
    private javax.swing.JLabel labelSeparation;
    /**
     * Stored under option.column, with a default of 9.
     */
    private javax.swing.JTextField textColumn;
    /**
     * Stored under option.line, with a default of 12.
     */
    private javax.swing.JTextField textLine;
    /**
     * Stored under option.maxLine, with a default of 7.
     */
    private javax.swing.JTextField textSeparation;
    // End of variables declaration//GEN-END:variables

}
