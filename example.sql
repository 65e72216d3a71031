-- Example data for the README: run with org.h2.tools.RunScript (see README).
RUNSCRIPT FROM 'classpath:com/telvozo/pos/scripts/h2-create.sql';

-- 1 Burger: three ingredients, a sauce group (1 to 2 units) and a free-able extras group;
-- 2 Menu Midi: a drink plat and a dessert plat of two servings; 3 Café: nothing to choose.
MERGE INTO PRODUCTS (ID, NAME, PRICESELL, PATH, OPTION_FREE) KEY (ID) VALUES
    (1, 'Burger', 9.50, NULL, 1), (2, 'Menu Midi', 12.00, NULL, 0), (3, 'Café', 1.50, NULL, 0),
    (10, 'Coca', 0, NULL, 0), (11, 'Eau', 0, NULL, 0), (12, 'Jus', 0.50, NULL, 0),
    (13, 'Tarte', 0, NULL, 0), (14, 'Glace', 1.00, NULL, 0);

MERGE INTO SUPPLEMENTS (ID, NAME, COLOR, ORDER_NAME) KEY (ID) VALUES
    (1, 'Sauces', NULL, FALSE), (2, 'Suppléments', '200,120,0', TRUE), (3, 'Nappage', NULL, TRUE);

MERGE INTO SUPPLEMENT_ITEMS (ID, ID_SUPPLEMENT, NAME, PRICE) KEY (ID) VALUES
    (11, 1, 'Ketchup', 0), (12, 1, 'Mayonnaise', 0), (13, 1, 'Barbecue', 0.50),
    (21, 2, 'Cheddar', 1.00), (22, 2, 'Bacon', 1.50),
    (31, 3, 'Chocolat', 0.50), (32, 3, 'Caramel', 0.50),
    (101, NULL, 'Oignon', 0), (102, NULL, 'Salade', 0), (103, NULL, 'Tomate', 0), (104, NULL, 'Chantilly', 0);

MERGE INTO PRODUCT_INGREDIENTS (ID_PRODUCT, ID_ITEM) KEY (ID_PRODUCT, ID_ITEM) VALUES
    (1, 101), (1, 102), (1, 103), (13, 104);

MERGE INTO PRODUCT_SUPPLEMENTS (ID_PRODUCT, ID_SUPPLEMENT, HAS_OPTIONS, MIN_OPTIONS, MAX_OPTIONS, NUMBER_CLICK, FREE_ABLE, IS_BOLD)
    KEY (ID_PRODUCT, ID_SUPPLEMENT) VALUES
    (1, 1, TRUE, 1, 2, 2, FALSE, FALSE), (1, 2, FALSE, 0, 0, 3, TRUE, TRUE), (14, 3, FALSE, 0, 0, 2, FALSE, FALSE);

MERGE INTO CARTES (ID, NAME) KEY (ID) VALUES (1, 'Boisson'), (2, 'Dessert');

MERGE INTO PRODUCT_CARTES (ID_PRODUCT, ID_CARTE, ORDER_CARTE, NUMBER_CARTE) KEY (ID_PRODUCT, ID_CARTE) VALUES
    (2, 1, 1, 1), (2, 2, 2, 2);

MERGE INTO CARTE_PRODUCTS (ID_CARTE, ID_PRODUCT) KEY (ID_CARTE, ID_PRODUCT) VALUES
    (1, 10), (1, 11), (1, 12), (2, 13), (2, 14);

MERGE INTO MARQUE_NFC (ID, ADRESSE1, ADRESSE2, ZIPCODE, CITY, COUNTRY) KEY (ID) VALUES
    (1, '1 rue de Rivoli', '', '75001', 'Paris', 'France');
