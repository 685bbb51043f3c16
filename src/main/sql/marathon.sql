-- Base des courses (raw resource marathon), construite au build par src/build/aapt_res.py.
-- Données d'exemple fictives. ZDATE : secondes depuis le 01/01/2001, heure de Paris (secondes unix - 978303600).
PRAGMA user_version = 3;
CREATE TABLE ZREGION (Z_PK INTEGER PRIMARY KEY, ZNOM VARCHAR, ZPK INTEGER);
CREATE TABLE ZDEPT (ZPK INTEGER PRIMARY KEY, ZNOM VARCHAR, ZFKREGION INTEGER);
CREATE TABLE ZTYPECOURSE (Z_PK INTEGER PRIMARY KEY, ZNOM VARCHAR);
CREATE TABLE ZCOURSE (Z_PK INTEGER PRIMARY KEY, Z_ENT INTEGER, Z_OPT INTEGER, ZTYPE INTEGER, ZFAVORI INTEGER,
  ZLONGITUDE FLOAT, ZPRECISION FLOAT, ZLATTITUDE FLOAT, ZDATE INTEGER, ZDISTANCE FLOAT, ZTEL VARCHAR, ZADRESSE VARCHAR,
  ZVILLE VARCHAR, ZTEL2 VARCHAR, ZNOMCOURSE VARCHAR, ZCP VARCHAR, ZSITE VARCHAR, ZFKDEPT INTEGER, ZINFOSCOMPL VARCHAR, ZMAIL VARCHAR);
CREATE TABLE Z_2HASTYPECOURSE (Z_2HASCOURSE INTEGER, Z_7HASTYPECOURSE INTEGER);

INSERT INTO ZREGION VALUES (1, 'Auvergne-Rhône-Alpes', 84);
INSERT INTO ZREGION VALUES (2, 'Île-de-France', 11);
INSERT INTO ZREGION VALUES (3, 'Bretagne', 53);
INSERT INTO ZDEPT VALUES (1, 'Ain', 1);
INSERT INTO ZDEPT VALUES (38, 'Isère', 1);
INSERT INTO ZDEPT VALUES (69, 'Rhône', 1);
INSERT INTO ZDEPT VALUES (75, 'Paris', 2);
INSERT INTO ZDEPT VALUES (92, 'Hauts-de-Seine', 2);
INSERT INTO ZDEPT VALUES (29, 'Finistère', 3);
INSERT INTO ZDEPT VALUES (35, 'Ille-et-Vilaine', 3);
INSERT INTO ZTYPECOURSE VALUES (1, '5 km');
INSERT INTO ZTYPECOURSE VALUES (2, '10 km');
INSERT INTO ZTYPECOURSE VALUES (3, 'Semi marathon (21 km)');
INSERT INTO ZTYPECOURSE VALUES (4, 'Marathon (42 km)');
INSERT INTO ZTYPECOURSE VALUES (5, 'Trail');
INSERT INTO ZTYPECOURSE VALUES (6, 'Cross');
INSERT INTO ZTYPECOURSE VALUES (7, 'Relais');
INSERT INTO ZTYPECOURSE VALUES (8, 'Femmes');
INSERT INTO ZTYPECOURSE VALUES (9, 'Marche nordique');

INSERT INTO ZCOURSE VALUES (1, 3, 1, 0, 0, 4.8357, 0, 45.7640, strftime('%s', '2027-03-14 09:00:00') - 978303600, 0, '04 00 00 01 69', 'Place de la mairie', 'Lyon', '06 00 00 01 69', 'Foulées des Canuts Rêveurs', '69001', 'http://course1.example.org', 69, '', 'course1@example.org');
INSERT INTO Z_2HASTYPECOURSE VALUES (1, 2);
INSERT INTO Z_2HASTYPECOURSE VALUES (1, 3);
INSERT INTO ZCOURSE VALUES (2, 3, 1, 0, 1, 4.8902, 0, 45.7719, strftime('%s', '2027-04-11 09:30:00') - 978303600, 0, '04 00 00 02 69', 'Place de la mairie', 'Villeurbanne', '06 00 00 02 69', 'Semi des Trois Ponts Verts', '69100', 'http://course2.example.org', 69, '', 'course2@example.org');
INSERT INTO Z_2HASTYPECOURSE VALUES (2, 3);
INSERT INTO ZCOURSE VALUES (3, 3, 1, 0, 0, 4.8420, 0, 45.7480, strftime('%s', '2027-10-17 08:30:00') - 978303600, 0, '04 00 00 03 69', 'Place de la mairie', 'Lyon', '06 00 00 03 69', 'Marathon des Quais Imaginaires', '69007', 'http://course3.example.org', 69, '', 'course3@example.org');
INSERT INTO Z_2HASTYPECOURSE VALUES (3, 4);
INSERT INTO Z_2HASTYPECOURSE VALUES (3, 7);
INSERT INTO ZCOURSE VALUES (4, 3, 1, 0, 0, 4.8741, 0, 45.5255, strftime('%s', '2027-05-23 09:00:00') - 978303600, 0, '04 00 00 04 38', 'Place de la mairie', 'Vienne', '06 00 00 04 38', 'Boucles Viennoises du Matin', '38200', 'http://course4.example.org', 38, '', 'course4@example.org');
INSERT INTO Z_2HASTYPECOURSE VALUES (4, 1);
INSERT INTO Z_2HASTYPECOURSE VALUES (4, 2);
INSERT INTO Z_2HASTYPECOURSE VALUES (4, 8);
INSERT INTO ZCOURSE VALUES (5, 3, 1, 0, 0, 5.7245, 0, 45.1885, strftime('%s', '2027-06-13 07:00:00') - 978303600, 0, '04 00 00 05 38', 'Place de la mairie', 'Grenoble', '06 00 00 05 38', 'Trail des Crêtes Bleutées', '38000', 'http://course5.example.org', 38, '', 'course5@example.org');
INSERT INTO Z_2HASTYPECOURSE VALUES (5, 5);
INSERT INTO ZCOURSE VALUES (6, 3, 1, 0, 0, 5.2255, 0, 46.2052, strftime('%s', '2027-11-21 10:00:00') - 978303600, 0, '04 00 00 06 01', 'Place de la mairie', 'Bourg-en-Bresse', '06 00 00 06 01', 'Cross des Étangs Tranquilles', '01000', 'http://course6.example.org', 1, '', 'course6@example.org');
INSERT INTO Z_2HASTYPECOURSE VALUES (6, 6);
INSERT INTO ZCOURSE VALUES (7, 3, 1, 0, 0, 4.8050, 0, 45.7740, strftime('%s', '2028-02-06 10:00:00') - 978303600, 0, '04 00 00 07 69', 'Place de la mairie', 'Lyon', '06 00 00 07 69', 'Relais des Berges Calmes', '69009', 'http://course7.example.org', 69, '', 'course7@example.org');
INSERT INTO Z_2HASTYPECOURSE VALUES (7, 7);
INSERT INTO Z_2HASTYPECOURSE VALUES (7, 9);
INSERT INTO ZCOURSE VALUES (8, 3, 1, 0, 0, 2.4090, 0, 48.8353, strftime('%s', '2027-12-12 18:00:00') - 978303600, 0, '04 00 00 08 75', 'Place de la mairie', 'Paris', '06 00 00 08 75', 'Corrida du Parc Fictif', '75012', 'http://course8.example.org', 75, '', 'course8@example.org');
INSERT INTO Z_2HASTYPECOURSE VALUES (8, 2);
INSERT INTO ZCOURSE VALUES (9, 3, 1, 0, 0, 2.2950, 0, 48.8738, strftime('%s', '2028-04-02 08:45:00') - 978303600, 0, '04 00 00 09 75', 'Place de la mairie', 'Paris', '06 00 00 09 75', 'Marathon des Boulevards Inventés', '75008', 'http://course9.example.org', 75, '', 'course9@example.org');
INSERT INTO Z_2HASTYPECOURSE VALUES (9, 4);
INSERT INTO ZCOURSE VALUES (10, 3, 1, 0, 0, 2.2071, 0, 48.8924, strftime('%s', '2027-09-19 09:30:00') - 978303600, 0, '04 00 00 10 92', 'Place de la mairie', 'Nanterre', '06 00 00 10 92', 'Dix Bornes de la Colline', '92000', 'http://course10.example.org', 92, '', 'course10@example.org');
INSERT INTO Z_2HASTYPECOURSE VALUES (10, 2);
INSERT INTO Z_2HASTYPECOURSE VALUES (10, 1);
INSERT INTO ZCOURSE VALUES (11, 3, 1, 0, 0, -1.6778, 0, 48.1173, strftime('%s', '2027-05-09 09:30:00') - 978303600, 0, '04 00 00 11 35', 'Place de la mairie', 'Rennes', '06 00 00 11 35', 'Semi des Remparts Songeurs', '35000', 'http://course11.example.org', 35, '', 'course11@example.org');
INSERT INTO Z_2HASTYPECOURSE VALUES (11, 3);
INSERT INTO ZCOURSE VALUES (12, 3, 1, 0, 0, -1.6800, 0, 48.1100, strftime('%s', '2027-09-26 10:00:00') - 978303600, 0, '04 00 00 12 35', 'Place de la mairie', 'Rennes', '06 00 00 12 35', 'Course des Femmes Bretonnes Imaginaires', '35000', 'http://course12.example.org', 35, '', 'course12@example.org');
INSERT INTO Z_2HASTYPECOURSE VALUES (12, 8);
INSERT INTO Z_2HASTYPECOURSE VALUES (12, 1);
INSERT INTO ZCOURSE VALUES (13, 3, 1, 0, 0, -4.4861, 0, 48.3904, strftime('%s', '2028-07-09 07:30:00') - 978303600, 0, '04 00 00 13 29', 'Place de la mairie', 'Brest', '06 00 00 13 29', 'Trail de la Pointe Brumeuse', '29200', 'http://course13.example.org', 29, '', 'course13@example.org');
INSERT INTO Z_2HASTYPECOURSE VALUES (13, 5);
INSERT INTO ZCOURSE VALUES (14, 3, 1, 0, 0, 4.7186, 0, 45.9896, strftime('%s', '2029-06-03 09:00:00') - 978303600, 0, '04 00 00 14 69', 'Place de la mairie', 'Villefranche-sur-Saône', '06 00 00 14 69', 'Ekiden des Vignes Fantômes', '69400', 'http://course14.example.org', 69, '', 'course14@example.org');
INSERT INTO Z_2HASTYPECOURSE VALUES (14, 7);
INSERT INTO ZCOURSE VALUES (15, 3, 1, 0, 0, 4.8600, 0, 45.7600, strftime('%s', '2030-09-14 20:00:00') - 978303600, 0, '04 00 00 15 69', 'Place de la mairie', 'Lyon', '06 00 00 15 69', 'Zéphyr Night Run', '69003', 'http://course15.example.org', 69, '', 'course15@example.org');
INSERT INTO Z_2HASTYPECOURSE VALUES (15, 1);
